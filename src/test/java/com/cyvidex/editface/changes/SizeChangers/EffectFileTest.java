/*
 * Checks, under Robolectric, that CompleteFiledEffects writes and reads back the filter, the old
 * level and the cross effects, and that a garbled, half-written or deleted file reads as IstFilter
 * with MainModel.YEAR_60. It also checks that a MainModel built after the file is written switches
 * on the stored cross effects in GL2JNILib's per-process state. setUp runs
 * TestPhotos.initializeData before each test, and both tests then use the same "effect" file in
 * the OldMyFaceApp folder under external storage.
 */
package com.cyvidex.editface.changes.SizeChangers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.TestPhotos;
import com.cyvidex.editface.changes.filters.IstFilter;
import com.cyvidex.editface.changes.filters.ScndFilter;
import com.cyvidex.editface.changes.vectorings.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EffectFileTest {
    private File file;

    @Before
    public void setUp() throws Exception {
        TestPhotos.initializeData();
        // Each test starts with new storage, so the folder is made here and exists before the
        // first write into it.
        File dir = new File(Environment.getExternalStorageDirectory(), "OldMyFaceApp");
        dir.mkdirs();
        file = new File(dir, "effect");
    }

    @Test
    public void storedEffectLevelAndCrossEffectsReadBackAndABrokenFileGivesTheDefaults() throws Exception {
        Model.CrossEffects cross = new Model.CrossEffects();
        // Only slot 0 is given a value; the other slots keep what Model.CrossEffects starts them
        // with.
        cross.crossEffects[0] = 3;
        new CompleteFiledEffects(new ScndFilter(), 1, cross).writeFile(file.getPath());
        CompleteFiledEffects stored = CompleteFiledEffects.read(file.getPath());
        assertTrue(stored.effect instanceof ScndFilter);
        assertEquals(1, stored.getOldlevel());
        assertEquals(3, stored.crossEffects.crossEffects[0]);

        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an effect".getBytes());
        }
        CompleteFiledEffects broken = CompleteFiledEffects.read(file.getPath());
        assertTrue(broken.effect instanceof IstFilter);
        assertEquals(MainModel.YEAR_60, broken.getOldlevel());

        // The deleted file must still give the default level, and the read must also leave a file
        // behind, as the isFile check shows.
        assertTrue(file.delete());
        assertEquals(MainModel.YEAR_60, CompleteFiledEffects.read(file.getPath()).getOldlevel());
        assertTrue(file.isFile());
    }

    @Test
    public void reopenedModelTurnsOnTheStoredCrossEffectsAndSkipsUnsetOnes() throws Exception {
        Model.CrossEffects cross = new Model.CrossEffects();
        // -1 marks a slot as unset, so only the values 3 and 6 in slots 0 and 1 count: the model
        // should switch on renderer effects 3 and 6 and leave effects 0 and 1 off.
        java.util.Arrays.fill(cross.crossEffects, -1);
        cross.crossEffects[0] = 3;
        cross.crossEffects[1] = 6;
        new CompleteFiledEffects(new ScndFilter(), 1, cross).writeFile(file.getPath());

        MainModel model = new MainModel(RuntimeEnvironment.getApplication(), DataManager.getWorkingImagePath());
        assertTrue(model.bStacheOn && model.bBeardOn);
        assertFalse(model.bFatOn || model.bBaldOn);
        assertFalse(model.didChangeEffect());
        // GL2JNILib keeps its crossEffects array in a package-private static field, so reflection
        // is the only way to see which setCrossEffect calls the model made.
        Field crossEffects = com.apptly.glJni.GL2JNILib.class.getDeclaredField("crossEffects");
        crossEffects.setAccessible(true);
        boolean[] on = (boolean[]) crossEffects.get(null);
        assertTrue(on[3] && on[6]);
        assertFalse(on[0] || on[1]);
        assertTrue(model.getEffect() instanceof ScndFilter);

        // A file cut short while written still opens the screen, with the defaults.
        byte[] whole = java.nio.file.Files.readAllBytes(file.toPath());
        // Keeping only the first half of the bytes imitates a write that stopped part way through.
        java.nio.file.Files.write(file.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
        model = new MainModel(RuntimeEnvironment.getApplication(), DataManager.getWorkingImagePath());
        assertTrue(model.getEffect() instanceof IstFilter);
        assertEquals(MainModel.YEAR_60, CompleteFiledEffects.read(file.getPath()).getOldlevel());
    }
}
