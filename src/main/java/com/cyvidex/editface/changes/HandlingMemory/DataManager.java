/*
 * Computes app storage paths from two static roots set in initialize, and moves the current edit
 * between a working folder and timestamped folders under photos. initialize must run before any
 * path getter; it also unpacks the bundled asset zip once, guarded by a shared preference, then
 * flags copying as finished and creates the user folders. All copying goes through MemoryHelper,
 * whose copyDir flattens subfolders into the destination.
 */
package com.cyvidex.editface.changes.HandlingMemory;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyvidex.editface.changes.ALAppController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class DataManager {
    /**
     * Null until initialize runs, so before then the getters would yield paths starting with null.
     */
    public static String mainStoragePath;
    public static String internalStoragePath;

    public static String getMainStoragePath() {
        return mainStoragePath;
    }

    public static String getInternalStoragePath() {
        return internalStoragePath;
    }

    public static String getImagesPath() {
        return getMainStoragePath() + "/photos";
    }
    /**
     * The trailing slash is needed because unpackZip joins this path and the zip name with no
     * separator.
     */
    public static String getBlazarPath() {
        return getInternalStoragePath() + "/blazar/";
    }

    public static String getExportPath() {
        return getMainStoragePath() + "/makemeold";
    }

    public static String getWorkingImagePath() {
        return getMainStoragePath() + "/workingImage";
    }

    /**
     * Empties the working folder first, so no files from a previous image remain, then copies the
     * files from imagePath into it.
     */
    public static void loadWorkingImage(String imagePath) {
        File dstFolder = new File(getWorkingImagePath());
        Log.d("debug", "copying " + imagePath + " to " + dstFolder);
        MemoryHelper.deleteRecursive(dstFolder);
        dstFolder.mkdirs();
        MemoryHelper.copyDir(new File(imagePath), dstFolder);
    }

    private static String getRandomFileEnding() {
        Random rand = new Random();
        return String.format("%02d", rand.nextInt(100));
    }

    /**
     * Replaces the last two characters of the given path with new random digits, so photos/X_42
     * might become photos/X_07. The given folder is deleted, the working folder is copied to the
     * new path and then emptied, and the new path is returned.
     */
    public static String saveWorkingImage(File dstFolder) {
        File srcFolder = new File(getWorkingImagePath());
        String dstFolderPath = dstFolder.getPath();
        dstFolderPath = dstFolderPath.substring(0,dstFolderPath.length()-2)+getRandomFileEnding();
        MemoryHelper.deleteRecursive(dstFolder);
        Log.d("debug", "copying " + srcFolder + " to " + dstFolder);
        MemoryHelper.copyDir(srcFolder, new File(dstFolderPath));
        MemoryHelper.deleteRecursive(srcFolder);
        srcFolder.mkdirs();
        return dstFolderPath;
    }

    /**
     * Unlike saveWorkingImage, this leaves the working folder's contents in place.
     */
    public static void saveWorkingFeaturePoints(File file) {
        File srcFolder = new File(getWorkingImagePath());
        Log.d("debug", "copying " + srcFolder + " to " + file);
        MemoryHelper.deleteRecursive(file);
        file.mkdirs();
        MemoryHelper.copyDir(srcFolder, file);
    }

    public static String saveWorkingImage() {
        String photosPath = getImagesPath();
        // The yyyy-MM-dd_HH-mm-ss pattern sorts lexically in time order, which getAllImageDirs
        // relies on.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        String newDstPath = photosPath + "/" + timeStamp + "_" + getRandomFileEnding();
        File dstFolder = new File(newDstPath);
        dstFolder.mkdirs();
        return saveWorkingImage(dstFolder);
    }

    /**
     * Lists timestamp-named folders newest first by reversing File's path order; returns null when
     * the photos folder can't be listed.
     */
    public static File[] getAllImageDirs() {
        try {
            File dir = new File(DataManager.getImagesPath());

            File[] directories = dir.listFiles();
            Arrays.sort(directories, Collections.reverseOrder());
            return directories;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static void initialize(Context context) {

        mainStoragePath = MemoryHelper.getAvailableStoragePath(context) + "/" + context.getPackageName();
        Log.e("checkpath", "initialize: "+mainStoragePath );

        internalStoragePath = context.getFilesDir().toString();
        Log.e("internalstorage", "initialize: "+internalStoragePath );
        SharedPreferences sp = ALAppController.getSharedPreference();
        // The UPDATE preference is stored once the asset zip is unpacked, so a failed copy or
        // unpack is tried again on the next start.
        boolean isupdated = sp.getBoolean("UPDATE",false);
        SharedPreferences.Editor editor = sp.edit();

        if(!isupdated) {
            String blazarPath = getBlazarPath();
            Log.e("blaz", "initialize: "+blazarPath);
            File oldBlazar = new File(blazarPath);
            MemoryHelper.deleteRecursive(oldBlazar);

            MemoryHelper.copyFileFromAssets( context.getAssets(), "newassetschanged.zip", blazarPath);
            if (MemoryHelper.unpackZip(blazarPath, "newassetschanged.zip")) {
                editor.putBoolean("UPDATE",true);
                editor.commit();
            }
        }
        // Set even when the unpack failed, so it marks the end of the attempt rather than its
        // success.
        MemoryHelper.setFinishedCopying(true);

        mkdirsForUserData();
    }

    public static void mkdirsForUserData() {
        File imagesDir = new File(DataManager.getImagesPath());
        if(!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
        File workingImgDir = new File((DataManager.getWorkingImagePath()));
        if(!workingImgDir.exists()) {
            workingImgDir.mkdirs();
        }
    }
}
