/*
 * Drives the effects screen that TestPhotos opens over a face picture, drawing GL frames with
 * HostGL10 and reading the renderer's private static fields in GL2JNILib by reflection to see what
 * the native side received. Every test starts after the first frame, which the @Before method
 * draws. Small helpers find a strip tile by its effect mode, tap its overlay, poll for results
 * posted later, and search log lines under the tag "iaminw". The tests cover age levels and
 * toggles, strip switching and locked videos, edit mode, save, share, reopening a saved folder
 * with delete, and back navigation.
 */
package com.cyvidex.editface.changes.PhotoProcessing;

import static com.cyvidex.editface.changes.TestPhotos.idle;
import static com.cyvidex.editface.changes.TestPhotos.isMostly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.apptly.glJni.GL2JNILib;
import com.apptly.glJni.HostGL10;
import com.cyvidex.editface.changes.ALAppController;
import com.cyvidex.editface.changes.AkiraActivities.PhotoSendingActivity;
import com.cyvidex.editface.changes.FakeMediaStore;
import com.cyvidex.editface.changes.FilterSelection.EffectView;
import com.cyvidex.editface.changes.GetterSetter.FullConstant;
import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.editface.changes.TestPhotos;
import com.cyvidex.editface.changes.filters.ScndFilter;
import com.cyvidex.makeme.old.age.face.app.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsScreenTest {
    private NextImageActivityAkira activity;
    private FaceChangerFragment fragment;

    @Before
    public void openEffectsScreen() throws Exception {
        // Data must be initialized before the screen opens, and the first frame is drawn here so
        // each test starts with the face already built.
        TestPhotos.initializeData();
        activity = TestPhotos.openEffectsScreen();
        fragment = activity.mFaceChangerFragment;
        drawFrame();
    }

    /**
     * Renders one frame on the GL view, then idles so any work the frame posted to the main thread
     * runs before the next assertion.
     */
    private void drawFrame() throws ReflectiveOperationException {
        HostGL10.drawFrame(fragment.mGlView);
        idle();
    }

    /**
     * Works only for static fields, since the receiver passed is null; a wrong field name throws
     * NoSuchFieldException.
     */
    private static Object renderer(String state) throws ReflectiveOperationException {
        java.lang.reflect.Field field = GL2JNILib.class.getDeclaredField(state);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Child 0 of the scroll view is the row of tiles; returns the first tile whose
     * getEffectMode(true) equals mode, or null when none does.
     */
    private EffectView tile(int stripId, int mode) {
        LinearLayout strip = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(stripId)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            EffectView tile = (EffectView) strip.getChildAt(i);
            if (tile.getEffect().getEffectMode(true) == mode) return tile;
        }
        return null;
    }

    /**
     * Clicks the tile's overlay child; for a mode with no tile, tile returns null and this call
     * throws.
     */
    private void tap(int stripId, int mode) {
        tile(stripId, mode).findViewById(R.id.overlay).performClick();
        idle();
    }

    /**
     * Polls at most 200 times, 20 ms apart, so it gives up after about 4 seconds without failing;
     * the assertion that follows it reports the timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Needs an exact match of the whole message.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("iaminw")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    private static File effectFile() {
        return new File(Environment.getExternalStorageDirectory(), "OldMyFaceApp/effect");
    }

    @Test
    public void firstFrameBuildsTheFaceFromThePictureAndLaterFramesDrawIt() throws Exception {
        File textures = new File(Environment.getExternalStorageDirectory(), "OldMyFaceApp");
        Bitmap face = BitmapFactory.decodeFile(new File(textures, "face.png").getPath());
        assertEquals(512, face.getWidth());
        assertTrue(new File(textures, "FaceCoordinates.txt").isFile());
        int width = (Integer) renderer("frameWidth");
        assertEquals(fragment.mGlView.getWidth(), width);
        int[] frame = (int[]) renderer("frame");
        // Index of the first pixel of the middle row: for a 400-wide frame of 300 rows, 120000 /
        // 400 / 2 = 150, and 150 * 400 = 60000.
        int middleRow = frame.length / width / 2 * width;
        // Points a quarter and three quarters across that row check that each colour of the
        // picture still sits on its own side in the drawn frame.
        assertTrue(isMostly(frame[middleRow + width / 4], 255, 0, 0));
        assertTrue(isMostly(frame[middleRow + width * 3 / 4], 0, 0, 255));
        assertEquals(2, renderer("oldMode")); // the default effect, +60 years

        fragment.mGlView.initRenderer(fragment.getModel()); // a second call keeps the renderer
        drawFrame();
    }

    @Test
    public void ageStripSetsTheOldLevelAndStoresItAndTogglesBeardAndSweat() throws Exception {
        LinearLayout strip = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(R.id.effects_scroll_view)).getChildAt(0);
        // The age strip has nine tiles, none of them for YEAR_80_99, so tile returns null for that
        // mode.
        assertEquals(9, strip.getChildCount());
        assertEquals(null, tile(R.id.effects_scroll_view, MainModel.YEAR_80_99));

        tap(R.id.effects_scroll_view, MainModel.YEAR_40);
        // YEAR_40 reaches the renderer as oldMode 1.
        assertEquals(1, renderer("oldMode"));
        // The effect file holds the serialized filter followed by the level as an int, so they
        // must be read in that order; the int matches oldMode.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(effectFile()))) {
            assertTrue(in.readObject() instanceof ScndFilter);
            assertEquals(1, in.readInt());
        }

        // The beard flag lives on this GL2JNILib instance while the sweat flag is static, and two
        // beard taps bring the flag back to where it started.
        GL2JNILib gl = fragment.getModel().getNativeCHandling().getGl2jniLib();
        boolean beard = gl.isGrowingBeard();
        tap(R.id.effects_scroll_view, MainModel.BEARD);
        assertNotEquals(beard, gl.isGrowingBeard());
        tap(R.id.effects_scroll_view, MainModel.BEARD);
        assertEquals(beard, gl.isGrowingBeard());
        boolean sweat = GL2JNILib.isSweating();
        tap(R.id.effects_scroll_view, MainModel.SWEAT);
        assertNotEquals(sweat, GL2JNILib.isSweating());

        // YEAR_200 applies no effect; its tap starts a view intent on a market uri.
        tap(R.id.effects_scroll_view, MainModel.YEAR_200);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
    }

    @Test
    public void radioButtonsSwitchStripsAndLockedVideosStayLocked() throws Exception {
        // The cross button shows the mix strip with four tiles and hides the effect strips.
        fragment.crossEffectRadioButton.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mix_scrolls).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.effect_scrolls).getVisibility());
        assertEquals(4, ((LinearLayout) fragment.mMixHorizontalScrollView.getChildAt(0)).getChildCount());

        // The video button hides the mix strip, shows seven video tiles and leaves the renderer on
        // action 10.
        fragment.videoEffectRadioButton.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_scrolls).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mix_scrolls).getVisibility());
        assertEquals(7, ((LinearLayout) fragment.mVideoHorizontalScrollView.getChildAt(0)).getChildCount());
        assertEquals(10, renderer("action"));

        EffectView yawn = tile(R.id.video_scroll_view, MainModel.VIDEO_YAWN);
        assertEquals(View.VISIBLE, yawn.findViewById(R.id.lockimage).getVisibility());
        GL2JNILib gl = fragment.getModel().getNativeCHandling().getGl2jniLib();
        // Clearing the events sets action to 0, so a 0 that is still there after the tap shows the
        // locked yawn tile started nothing.
        gl.stopAllEvents();
        tap(R.id.video_scroll_view, MainModel.VIDEO_YAWN);
        assertEquals(0, renderer("action"));
        assertEquals(View.VISIBLE, tile(R.id.video_scroll_view, MainModel.VIDEO_YAWN).findViewById(R.id.lockimage).getVisibility());

        EffectView clearThroat = tile(R.id.video_scroll_view, MainModel.VIDEO_CLEARTHROAT);
        assertEquals(View.GONE, clearThroat.findViewById(R.id.lockimage).getVisibility());
        // The unlocked tile plays as action 10 and becomes the fragment's selected effect.
        tap(R.id.video_scroll_view, MainModel.VIDEO_CLEARTHROAT);
        assertEquals(10, renderer("action"));
        assertSame(clearThroat.getEffect(), fragment.mSelectedEffect);

        // Once its preference int is set, the tile shows unlocked and plays.
        activity.getSharedPreferences("AkiraCustomPrefrence", 0).edit().putInt(FullConstant.is707, 1).commit();
        tap(R.id.video_scroll_view, MainModel.VIDEO_CLEARTHROAT);
        assertEquals(View.GONE, tile(R.id.video_scroll_view, MainModel.VIDEO_YAWN).findViewById(R.id.lockimage).getVisibility());
        tap(R.id.video_scroll_view, MainModel.VIDEO_YAWN);
        // Now unlocked, the yawn tile plays as action 7.
        assertEquals(7, renderer("action"));
    }

    /**
     * Sends a down at the first x, a move to each later x and an up at the last, all at y 100 with
     * one timestamp; at least one x is needed.
     */
    private void touchFace(float... xs) {
        long now = SystemClock.uptimeMillis();
        fragment.mGlView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xs[0], 100, 0));
        for (int i = 1; i < xs.length; i++) {
            fragment.mGlView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        fragment.mGlView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, xs[xs.length - 1], 100, 0));
    }

    @Test
    public void adjustFaceEntersEditModeTakesTouchesAndCancelsOrApplies() throws Exception {
        tap(R.id.effects_scroll_view, MainModel.EDIT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_control_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.effects_scroll_view).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.effect_tab).getVisibility());
        assertTrue((Boolean) renderer("editMode"));

        // A one-pixel drag makes editDistance positive but leaves too little editing to apply.
        touchFace(100, 101);
        assertTrue((Float) renderer("editDistance") > 0);
        fragment.editApplyButton.performClick(); // too little editing: acts as cancel
        idle();
        assertFalse((Boolean) renderer("editMode"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_control_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effects_scroll_view).getVisibility());

        tap(R.id.effects_scroll_view, MainModel.EDIT);
        // A 200-pixel drag from 20 to 220 is enough for didEditEnough.
        touchFace(20, 120, 220);
        assertTrue(fragment.getModel().didEditEnough());
        fragment.editApplyButton.performClick(); // enough editing: applied, then a frame leaves edit mode
        assertFalse((Boolean) renderer("editMode"));
        // Applying points the renderer at the face coordinates file under OldMyFaceApp.
        assertTrue(renderer("featurePointsPath").toString().endsWith("OldMyFaceApp/FaceCoordinates.txt"));
        // The controls hide only after a frame runs, so up to 100 frames are drawn, 20 ms apart,
        // until they go.
        for (int i = 0; i < 100 && activity.findViewById(R.id.edit_control_view).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            drawFrame();
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_control_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effect_tab).getVisibility());
    }

    @Test
    public void saveWritesTheDrawnFrameAsJpegCopiesTheWorkingFolderAndFinishes() throws Exception {
        fragment.buttonSave.performClick();
        Thread.sleep(100); // the progress dialog is posted from another thread
        drawFrame(); // the frame comes before the dialog is shown, and still closes it
        // Finishing happens some time after the click, so the test polls for it.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // One JPEG lands in the export path's Image folder, as wide as the GL view and with the
        // drawn colours, and one copy of the working folder lands under the images path.
        File[] jpegs = new File(DataManager.getExportPath(), "Image").listFiles();
        assertEquals(1, jpegs.length);
        Bitmap saved = BitmapFactory.decodeFile(jpegs[0].getPath());
        assertEquals(fragment.mGlView.getWidth(), saved.getWidth());
        assertTrue(isMostly(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2), 255, 0, 0));
        assertTrue(isMostly(saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2), 0, 0, 255));
        assertEquals(1, new File(DataManager.getImagesPath()).listFiles().length);
    }

    @Test
    public void shareTakesASnapshotInsertsItAndOpensTheShareScreen() throws Exception {
        // The store is registered before the click so that the insert made on a later frame
        // reaches it.
        FakeMediaStore store = FakeMediaStore.register();
        fragment.shareButton.performClick();
        idle();
        drawFrame();
        waitFor(activity::isFinishing);
        // The share screen receives the snapshot's path under "shareimagepath", and the file there
        // decodes as a picture.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSendingActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("shareimagepath");
        assertNotNull(BitmapFactory.decodeFile(path));
        assertTrue(FullConstant.isfromimage);

        drawFrame(); // the next frame registers the picture with the MediaStore
        // Only the DATA column is asked for, and the first row's path must be the one handed to
        // the share screen.
        try (android.database.Cursor row = store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(path, row.getString(0));
        }
    }

    @Test
    public void savedFolderReopensWithTheStoredEffectAndDeleteRemovesIt() throws Exception {
        // YEAR_40 is stored in the effect file before the reopened screen reads it back.
        tap(R.id.effects_scroll_view, MainModel.YEAR_40);
        // mkdirs returns true only when the folder did not exist yet, so the folder is new and
        // empty.
        File saved = new File(DataManager.getImagesPath(), "2026-01-01_10-00-00_42");
        assertTrue(saved.mkdirs());

        // Opening with EXTRA_KEY_IMAGE set to the saved folder restores the stored filter and
        // level 1 in the renderer.
        Intent reopen = new Intent(activity, NextImageActivityAkira.class).putExtra(NextImageActivityAkira.EXTRA_KEY_IMAGE, saved.getPath());
        NextImageActivityAkira again = Robolectric.buildActivity(NextImageActivityAkira.class, reopen).setup().get();
        idle();
        FaceChangerFragment reopened = again.mFaceChangerFragment;
        assertTrue(reopened.getModel().getEffect() instanceof ScndFilter);
        assertTrue(reopened.mSelectedEffect instanceof ScndFilter);
        assertEquals(1, renderer("oldMode"));
        // Logs are cleared so that only messages from this frame are checked.
        ShadowLog.clear();
        HostGL10.drawFrame(reopened.mGlView); // the first frame reloads the face from the unpacked meshes
        assertTrue(logged("if (!this.isSetUp)"));
        assertFalse(logged("Error in initializing existing face"));

        // Delete asks first; confirming removes the folder and finishes with RESULT_OK.
        reopened.buttonDelete.performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(saved.exists());
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        // A new photo has no folder to delete, also on a screen opened for the store: delete closes it.
        activity.getIntent().putExtra(NextImageActivityAkira.EXTRA_KEY_STORE, true);
        fragment.buttonDelete.performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDetailStripThenEditModeThenRelaunchesThePhotoScreen() throws Exception {
        // The detail strip is shown by hand so the first back has it to close before edit mode.
        fragment.mDetailHorizontalScrollView.setVisibility(View.VISIBLE);
        tap(R.id.effects_scroll_view, MainModel.EDIT);
        activity.onBackPressed();
        assertEquals(View.GONE, fragment.mDetailHorizontalScrollView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_control_view).getVisibility());
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_control_view).getVisibility());
        assertFalse(activity.isFinishing());

        // Clears earlier launches so only the relaunch from the final back is seen.
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The relaunch comes after finishing, so the test polls until a started activity appears.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NextImageActivityAkira.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ALAppController.shouldLaunchPhotoGallery);
        assertTrue(ALAppController.isImageCaptured);
    }
}
