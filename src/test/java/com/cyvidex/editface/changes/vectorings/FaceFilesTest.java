/*
 * Checks how FaceVectorsFile turns ReshapeFaceVectors pixel points into unit coordinates with the
 * origin at the bottom left, and that points not found are estimated from the eye spacing. It also
 * checks the layout of the coordinates file, how ReshapeFaceVectors.scale behaves, and that
 * AllEffectsFilez falls back to Year60 when the file is broken or missing. The shared levelFace
 * puts the eyes at (100,200) and (300,200), the mouth at (200,350) and no ears, on a 400 px
 * picture.
 */
package com.cyvidex.editface.changes.vectorings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Environment;

import com.cyvidex.editface.changes.GetterSetter.ReshapeFaceVectors;
import com.cyvidex.editface.changes.filters.ScndFilter;
import com.cyvidex.editface.changes.filters.Year60;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceFilesTest {
    /**
     * Tolerance for float comparisons, well below the 0.025 steps between the expected values.
     */
    private static final float EPS = 1e-4f;

    private static ReshapeFaceVectors levelFace() {
        // The two null arguments are the ears; the eyes sit 200 px apart on one row.
        return new ReshapeFaceVectors(new Point(100, 200), null, new Point(300, 200), null, new Point(200, 350));
    }

    @Test
    public void levelFaceGetsMouthCornersEarsChinAndHeadTopFromTheEyeSpacing() {
        // With size 400, x becomes x/400 and y becomes 1 - y/400: the left eye (100,200) gives
        // (0.25,0.5) and the mouth's y of 350 gives 0.125.
        FaceVectorsFile face = FaceVectorsFile.CreateFromFaceVectors(levelFace(), 400);
        assertEquals(0.25f, face.leftEye.x, EPS);
        assertEquals(0.5f, face.leftEye.y, EPS); // origin moved to the bottom left
        assertEquals(0.125f, face.mouthCenter.y, EPS);
        // The mouth corners are expected 0.175, that is 0.35 of the 0.5 eye spacing, on each side
        // of the mouth's x of 0.5.
        assertEquals(0.325f, face.mouthLeft.x, EPS);
        assertEquals(0.675f, face.mouthRight.x, EPS);
        // The ears are expected half an eye spacing beyond each eye: 0.25 - 0.25 = 0 and 0.75 +
        // 0.25 = 1.
        assertEquals(0f, face.leftEar.x, EPS);
        assertEquals(1f, face.rightEar.x, EPS);
        // The chin is expected 0.35 below the mouth (0.125 - 0.35 = -0.225) and the head top 0.725
        // above the eye line (0.5 + 0.725 = 1.225), so both fall outside 0 to 1.
        assertEquals(-0.225f, face.chin.y, EPS);
        assertEquals(1.225f, face.headTop.y, EPS);
    }

    @Test
    public void matchedEarsReplaceTheEstimatesOnlyWhenBothAreThere() {
        ReshapeFaceVectors oneEar = levelFace();
        oneEar.leftEar = new Point(40, 200);
        // With one ear only, the estimate of 0 stays instead of the matched 40/400 = 0.1.
        assertEquals(0f, FaceVectorsFile.CreateFromFaceVectors(oneEar, 400).leftEar.x, EPS);

        ReshapeFaceVectors bothEars = levelFace();
        bothEars.leftEar = new Point(40, 200);
        bothEars.rightEar = new Point(360, 200);
        FaceVectorsFile face = FaceVectorsFile.CreateFromFaceVectors(bothEars, 400);
        // With both ears matched, their pixel x values are used: 40/400 = 0.1 and 360/400 = 0.9.
        assertEquals(0.1f, face.leftEar.x, EPS);
        assertEquals(0.9f, face.rightEar.x, EPS);
    }

    @Test
    public void coordinatesFileHoldsTheCountThenTenPoints() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "OldMyFaceApp");
        dir.mkdirs();
        // The test reads the output from FaceCoordinates.txt in the OldMyFaceApp folder, not from
        // the path passed here.
        FaceVectorsFile.CreateFromFaceVectors(levelFace(), 400).writeFile("ignored");
        List<String> lines = Files.readAllLines(new File(dir, "FaceCoordinates.txt").toPath());
        // One count line, "10", then ten lines of "x y", the first being the left eye.
        assertEquals(11, lines.size());
        assertEquals("10", lines.get(0));
        assertEquals("0.25 0.5", lines.get(1));
    }

    @Test
    public void scaleMovesEyesAndMouthOnlyWhenAllThreeAreSet() {
        ReshapeFaceVectors face = levelFace();
        // The scale factor is 512/400 = 1.28: the eye (100,200) becomes (128,256) and the mouth
        // (200,350) becomes (256,448), while the null ears stay null.
        face.scale(400, 512);
        assertEquals(new Point(128, 256), face.leftEye);
        assertEquals(new Point(256, 448), face.mouth);
        assertNull(face.leftEar);

        ReshapeFaceVectors noMouth = new ReshapeFaceVectors(new Point(100, 200), null, new Point(300, 200), null, null);
        noMouth.scale(400, 512);
        // Without a mouth nothing is scaled, so the eye keeps its 400-scale position.
        assertEquals(new Point(100, 200), noMouth.leftEye);
    }

    @Test
    public void effectFileKeepsTheEffectAndAMissingOrBrokenOneIsReplacedByTheDefault() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "effect");
        new AllEffectsFilez(new ScndFilter(), false).writeFile(file.getPath());
        AllEffectsFilez stored = AllEffectsFilez.read(file.getPath());
        assertTrue(stored.getEffect() instanceof ScndFilter);
        assertEquals(false, stored.isMale());

        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an effect".getBytes());
        }
        // Garbled content reads as the default Year60, and the second read shows the default is
        // also what the file holds afterwards.
        assertTrue(AllEffectsFilez.read(file.getPath()).getEffect() instanceof Year60);
        assertTrue(AllEffectsFilez.read(file.getPath()).getEffect() instanceof Year60); // rewritten whole

        assertTrue(file.delete());
        // A missing file gives Year60 with isMale true, and the read leaves a new file in its
        // place.
        AllEffectsFilez missing = AllEffectsFilez.read(file.getPath());
        assertTrue(missing.getEffect() instanceof Year60);
        assertTrue(missing.isMale());
        assertTrue(file.isFile());
    }
}
