/*
 * File utilities for app storage: recursive delete and flat copy, copying and unzipping bundled
 * assets, and unpacking a zip from disk. Progress of asset copies and zip unpacking is shared
 * through two static counters, which unpackZip and copyAssetsToDir reset, the copy steps advance,
 * and getProgress turns into a percentage. Errors are mostly logged rather than thrown; among the
 * public methods only unpackZip reports failure, through its return value.
 */
package com.cyvidex.editface.changes.HandlingMemory;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.common.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MemoryHelper {
    private static boolean mExternalStorageAvailable = false;
    private static boolean mExternalStorageWriteable = false;
    private static final int BUFFER_SIZE = 16384;
    private static final String TAG = "MemoryHelper";
    /**
     * Starts at 123 and is replaced by unpackZip with the zip's entry count, or by copyAssetsToDir
     * with a folder's listing size.
     */
    private static int totalNumOfFile = 123;
    private static int processedNumOfFile = 0;

    /**
     * Float division before the int cast truncates: 41 of 123 gives 33.33, so 33; with zero
     * processed and a zero total, NaN casts to 0.
     */
    public static int getProgress() {
        return (int) (((float) processedNumOfFile) / totalNumOfFile * 100);
    }

    /**
     * Set by DataManager.initialize once the asset unpack has been attempted.
     */
    private static boolean finishedCopying = false;

    public static void setFinishedCopying(boolean finished){
        finishedCopying = finished;
    }

    public static boolean getFinishedCopying(){
        return finishedCopying;
    }
    /**
     * A mounted state sets both flags, a read-only mounted state sets only availability, and any
     * other state clears both.
     */
    private static void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }

    /**
     * The context is not used; DataManager appends the package name to this folder.
     */
    public static File getAvailableStoragePath(Context context) {

        File externalStoragePath = new File(Environment.getExternalStorageDirectory(), "/Android/data");
        return externalStoragePath;

    }

    /**
     * Streams close through try-with-resources; failures are only logged, so a caller can't tell a
     * partial or missing copy from a full one.
     */
    public static void copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in copyFile()", e);
        }
    }

    /**
     * Children are deleted first so each directory is empty by the time its own delete runs; a
     * null entry does nothing, and delete results are ignored.
     */
    public static void deleteRecursive(File entry) {
        if (entry == null) return;
        if (entry.isDirectory() && entry.listFiles() != null) {
            for (File child : entry.listFiles()) {
                if (child != null)
                    deleteRecursive(child);
            }
        }
        entry.delete();

    }

    /**
     * A file src is copied into dst under its own name, while a folder src sends every child into
     * the same dst, so subfolders are flattened. For example, src/a.jpg and src/sub/b.jpg both end
     * up directly in dst, and files with equal names overwrite each other.
     */
    public static void copyDir(File src, File dst) {
        if (src == null || dst == null) return;
        if (src.isFile()) {
            String path = dst.getAbsolutePath();
            String name = src.getName();
            File dstFile = new File(path + "/" + name);
            copyFile(src, dstFile);
            return;
        }
        if (dst != null && !dst.exists()) {
            dst.mkdirs();
        }
        if (src != null && src.listFiles() != null) {
            for (File f : src.listFiles()) {
                // recursive copy
                if (f != null && dst != null)
                    copyDir(f, dst);
            }
        }
    }

    /**
     * Copies one asset into dstDir under its last path component. With keepOnUpdate an existing
     * file is kept but still counted for progress; otherwise it is replaced. The counter advances
     * only after a full copy.
     */
    private static void copyFileFromAssets(AssetManager assetManager, String assetsFile,
                                           String dstDir, boolean keepOnUpdate) {
        byte[] buffer = new byte[BUFFER_SIZE];

        InputStream in = null;
        FileOutputStream out = null;
        File fileInAssets = new File(assetsFile);
        File dstFolder = new File(dstDir);
        if(!dstFolder.exists())
            dstFolder.mkdirs();

        String fileName = fileInAssets.getName();
        String dstFilePath = dstDir + "/" + fileName;
        File dstFile = new File(dstFilePath);

        try {
            if(dstFile.exists() && keepOnUpdate) {
                processedNumOfFile++;
                return;
            }
            if (dstFile.exists()) {
                dstFile.delete();
            }
            in = assetManager.open(assetsFile);
            out = new FileOutputStream(dstFile);
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Nulling each stream after closing it stops the catch block from closing it again.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
            processedNumOfFile++;
        } catch (Exception e) {
            Log.e(TAG, "Exception in copyFileFromAssets() of " + dstFile, e);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Opens the asset for streaming and extracts it into dstDir; any failure, including a missing
     * asset, is only logged.
     */
    private static void unzipAssets(AssetManager assetManager, String assetsFile,
                           String dstDir, boolean keepOnUpdate) {
        try {
            unzip(assetManager.open(assetsFile, AssetManager.ACCESS_STREAMING), new File(dstDir));
        } catch (Exception e) {
            Log.e(TAG, "Exception in unzipAssets of " + assetsFile, e);
        }

    }



    /**
     * Extracts entries under into, converting backslashes to the platform separator. Only
     * directory entries create folders, so a file entry needs its folder created by an earlier
     * entry. The first failing entry ends extraction silently and keeps whatever was already
     * written.
     */
    private static void unzip(InputStream is, File into) throws IOException {
        ZipInputStream zin;
        BufferedOutputStream bos = null;
        byte data[] = new byte[1024]; // read-buffer
        try {
            zin = new ZipInputStream(is);
        } catch (Throwable e) {
            return;
        }
        while(true) {
            ZipEntry entry;
            String entryName;
            try {
                entry = zin.getNextEntry();
                if(entry == null)
                    break;
                entryName=entry.getName().replace('\\', File.separatorChar);
                File f = new File(into, entryName);
                if(entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                int count;
                // reading and writing
                try {

                    bos = new BufferedOutputStream(new FileOutputStream(f));
                    while ((count = zin.read(data, 0, data.length)) > 0) {
                        bos.write(data, 0, count);
                    }
                    bos.flush();
                    Log.e(TAG, "Extracted " + entryName);
                    bos.close();
                    bos = null;
                    zin.closeEntry();
                } catch (Throwable x) {
                    // Closes the partial output before rethrowing so the outer catch can stop the
                    // loop.
                    if (bos != null) bos.close();
                    throw x;
                }
            } catch (Throwable e) {

                break;
            }
        }
        try {
            zin.close();
        } catch (IOException ignore) {
            return;
        }
    }

    /**
     * path must end with a separator, because it is joined directly to zipname and to entry names:
     * with /x/blazar/ and a.zip, the archive read is /x/blazar/a.zip. The progress total is the
     * ZipFile entry count, and the processed count restarts at 0. Returns false on any
     * IOException, else true.
     */
    public static boolean unpackZip(String path, String zipname)
    {
        InputStream is;
        ZipInputStream zis = null;
        try
        {
            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            ZipFile zipFile = new ZipFile(path + zipname);
            totalNumOfFile = zipFile.size();
            zipFile.close();
            processedNumOfFile = 0;

            while ((ze = zis.getNextEntry()) != null)
            {
                filename = ze.getName();

                // Counted before extraction, directories included, so progress reaches 100 when
                // the last entry starts.
                processedNumOfFile++;

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File dir = new File(path + filename);
                    dir.mkdirs();
                    continue;
                }

                // The parent folder must already exist from an earlier directory entry; otherwise
                // this throws and the method returns false.
                try (FileOutputStream fout = new FileOutputStream(path + filename)) {

                    while ((count = zis.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                    }
                }
                zis.closeEntry();

            }

            zis.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            IOUtils.closeQuietly(zis);
            return false;
        }

        return true;
    }

    /**
     * An asset path with an empty listing is treated as a file; a folder is copied as
     * dstDir/<folder name>, recursing for each child. Each folder level resets the progress
     * counters to its own child count. With keepOnUpdate, an existing folder holding as many
     * entries as the asset folder is skipped without checking its contents.
     */
    public static void copyAssetsToDir(AssetManager assetManager, String assetsFile, String dstDir, boolean keepOnUpdate) {
        String fileNames[]  ;
        try {
            fileNames = assetManager.list(assetsFile);
            if (fileNames.length == 0) { //files
                copyFileFromAssets(assetManager, assetsFile, dstDir, keepOnUpdate);
            } else {  //folders
                totalNumOfFile = fileNames.length;
                processedNumOfFile = 0;
                String fileName = new File(assetsFile).getName();
                File dstFolder = new File(dstDir + "/" + fileName);
                if (!dstFolder.exists()) {
                    dstFolder.mkdirs();
                } else if (keepOnUpdate)
                {
                    // already exists, doing nothing
                    File[] dstFiles = dstFolder.listFiles();
                    if (dstFiles.length == fileNames.length) {
                        return;
                    }
                }

                for (String name : fileNames) {
                    copyAssetsToDir(assetManager, assetsFile + "/" + name,
                            dstFolder.toString(), keepOnUpdate);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "I/O Exception", e);
        }

    }

    /**
     * Like copyAssetsToDir, except that each file-like asset is extracted as a zip into its
     * folder, and with keepOnUpdate any existing destination folder is skipped whatever it holds.
     * The progress counters are not touched.
     */
    public static void unzipAssetsToDir(AssetManager assetManager, String assetsFile, String dstDir, boolean keepOnUpdate) {
        String fileNames[]  ;
        try {
            fileNames = assetManager.list(assetsFile);
            if (fileNames.length == 0) { //files
                unzipAssets(assetManager, assetsFile, dstDir, keepOnUpdate);
            } else {  //folders
                String fileName = new File(assetsFile).getName();
                File dstFolder = new File(dstDir + "/" + fileName);
                if (!dstFolder.exists()) {
                    dstFolder.mkdirs();
                } else if (keepOnUpdate)
                {
                    // already exists, doing nothing
                    return;
                }

                for (String name : fileNames) {
                    unzipAssetsToDir(assetManager, assetsFile + "/" + name,
                            dstFolder.toString(), keepOnUpdate);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "I/O Exception", e);
        }

    }


    /**
     * Always overwrites existing files, because keepOnUpdate is false.
     */
    public static void copyAssetsToDir(AssetManager assetManager, String assetsFile, String dstDir) {
        copyAssetsToDir(assetManager, assetsFile, dstDir, false);
    }

    /**
     * Public form of the single-asset copy that always replaces an existing file; DataManager uses
     * it for the asset zip.
     */
    public static void copyFileFromAssets(AssetManager assetManager, String assetsFile, String dstDir) {
        copyFileFromAssets(assetManager, assetsFile, dstDir, false);
    }
}
