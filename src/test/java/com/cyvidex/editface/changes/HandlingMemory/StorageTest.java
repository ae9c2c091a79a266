/*
 * Exercises the storage helpers on real files: copying a folder tree, unpacking a zip and its
 * progress, the first-start unpack recorded under the UPDATE preference, and saving and restoring
 * the working image folder. write and zip build fixtures under a TemporaryFolder that is fresh for
 * each test. The last two tests set up the app's paths through DataManager.initialize or
 * TestPhotos.initializeData before using DataManager.
 */
package com.cyvidex.editface.changes.HandlingMemory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.cyvidex.editface.changes.ALAppController;
import com.cyvidex.editface.changes.TestPhotos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Creates missing parent folders first, so nested names such as nested/deep.txt can be
     * written.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void copyDirPutsFilesOfEveryDepthDirectlyIntoTheTarget() throws Exception {
        File src = temp.newFolder("src");
        write(new File(src, "top.txt"), "top");
        write(new File(src, "nested/deep.txt"), "deep");
        File dst = new File(temp.getRoot(), "dst");
        // The copy flattens the tree: nested/deep.txt arrives as dst/deep.txt, so the target lists
        // exactly two names.
        MemoryHelper.copyDir(src, dst);
        String[] names = dst.list();
        // File.list gives no fixed order, so the names are sorted before comparing.
        java.util.Arrays.sort(names);
        assertArrayEquals(new String[]{"deep.txt", "top.txt"}, names);
    }

    /**
     * Every entry is empty, and names ending in / are folder entries; each call rewrites the same
     * data.zip.
     */
    private File zip(String... entries) throws Exception {
        File zip = new File(temp.getRoot(), "data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unpackZipNeedsEachFolderEntryBeforeItsFiles() throws Exception {
        String path = temp.getRoot().getPath() + "/";
        // The sound/ folder entry comes before sound/a.mp4, which is the order the unpack needs.
        zip("sound/", "sound/a.mp4", "mesh.bin");
        assertTrue(MemoryHelper.unpackZip(path, "data.zip"));
        assertTrue(new File(temp.getRoot(), "sound/a.mp4").isFile());
        assertEquals(100, MemoryHelper.getProgress());

        zip("other/b.mp4");
        // other/b.mp4 has no other/ entry before it, so this unpack reports false.
        assertFalse(MemoryHelper.unpackZip(path, "data.zip"));
    }

    @Test
    public void aFailedUnpackIsTriedAgainOnTheNextStart() throws Exception {
        // getFilesDir returns a plain file rather than a folder, so the unpack during initialize
        // fails and UPDATE stays false.
        File notAFolder = temp.newFile("files");
        DataManager.initialize(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getFilesDir() {
                return notAFolder;
            }
        });
        assertFalse(ALAppController.getSharedPreference().getBoolean("UPDATE", false));

        // The next initialization sees UPDATE still false and unpacks again; afterwards the flag
        // is set and the Blazar folder holds more than one entry.
        TestPhotos.initializeData();
        assertTrue(ALAppController.getSharedPreference().getBoolean("UPDATE", false));
        assertTrue(new File(DataManager.getBlazarPath()).list().length > 1);
    }

    @Test
    public void savedWorkingImageLandsInANewPhotosFolderAndTheWorkingFolderIsEmptied() throws Exception {
        TestPhotos.initializeData();
        write(new File(DataManager.getWorkingImagePath(), "face.png"), "face");
        // The returned path is the new folder, the only one under the images path, and the working
        // folder survives as an empty directory.
        String path = DataManager.saveWorkingImage();
        File[] saved = new File(DataManager.getImagesPath()).listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), path);
        assertTrue(new File(saved[0], "face.png").isFile());
        File working = new File(DataManager.getWorkingImagePath());
        assertTrue(working.isDirectory());
        assertEquals(0, working.list().length);

        // Loading copies the saved folder back, so face.png reads "face" again.
        DataManager.loadWorkingImage(saved[0].getPath());
        assertEquals("face", new String(Files.readAllBytes(new File(working, "face.png").toPath())));
    }
}
