/*
 * Robolectric tests, with native graphics, of the saved-picture flow: the main menu list, its
 * delete and share buttons, PhotoSendingActivity, and the ads on each screen when none can load.
 * Before each test, two JPEGs are written to the export Image folder, named so that the second
 * sorts first in the menu's reverse-name order. The share test replaces
 * MediaScannerConnection.scanFile with DeviceMediaScanner, backed by a FakeMediaStore, so the uri
 * in the share intent can be queried back to a file path.
 */
package com.cyvidex.editface.changes.AkiraActivities;

import static com.cyvidex.editface.changes.TestPhotos.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvidex.editface.changes.FakeMediaStore;
import com.cyvidex.editface.changes.GetterSetter.FullConstant;
import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.MindWorking.FbInterAds;
import com.cyvidex.editface.changes.PhotoGalleryActivity;
import com.cyvidex.editface.changes.PhotoProcessing.NextImageActivityAkira;
import com.cyvidex.editface.changes.TestPhotos;
import com.cyvidex.makeme.old.age.face.app.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPicturesShareTest {
    /**
     * older sorts last and sits at row 1; newer sorts first and sits at row 0.
     */
    private File older;
    private File newer;

    @Before
    public void savePictures() throws Exception {
        // Called before getExportPath is read below.
        TestPhotos.initializeData();
        File images = new File(DataManager.getExportPath(), "Image");
        older = TestPhotos.writeJpeg(TestPhotos.redLeftBlueRight(), new File(images, "2026-01-01_10-00-00.jpg"));
        newer = TestPhotos.writeJpeg(TestPhotos.redLeftBlueRight(), new File(images, "2026-02-01_10-00-00.jpg"));
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so
        // callers run idle() before using this.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void mainMenuListsTheSavedPicturesAndOpensOneToShare() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        RecyclerView list = menu.findViewById(R.id.recycler_saved);
        idle();
        // Both files end in .jpg, so each gets a row.
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 must hand over the newer file's path, which checks the newest-first order.
        row(list, 0, R.id.content_view).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoSendingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getPath(), open.getStringExtra("shareimagepath"));
        assertTrue(FullConstant.isfromimage);
    }

    @Test
    public void deleteAsksFirstAndRemovesTheFileAndTheRowOnYes() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        RecyclerView list = menu.findViewById(R.id.recycler_saved);
        idle();

        // Row 1 is the older picture. The first dialog is answered no and must close without
        // touching the file or the row count.
        row(list, 1, R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(older.exists());
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 1, R.id.delete).performClick();
        // A fresh dialog is fetched because the first one was dismissed; yes must delete the file
        // and drop only that row.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        assertFalse(older.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(newer.exists());
    }

    /** The device's media scanner: registers the file with the MediaStore and reports its uri. */
    @Implements(MediaScannerConnection.class)
    public static class DeviceMediaScanner {
        /**
         * Static because Robolectric calls the shadow's static method without an instance; the
         * test sets it before the activity starts.
         */
        static FakeMediaStore store;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // Reports each path at once, on the calling thread, with the uri the fake store
                // assigned, so the share flow sees a finished scan.
                callback.onScanCompleted(path, store.addImage(path, 0));
            }
        }
    }

    @Test
    @Config(shadows = DeviceMediaScanner.class)
    public void shareScansThePictureAndSendsIt() {
        // The fake store is registered before the menu exists, so any query made by the share code
        // reaches it.
        DeviceMediaScanner.store = FakeMediaStore.register();
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        RecyclerView list = menu.findViewById(R.id.recycler_saved);
        idle();
        row(list, 0, R.id.share).performClick();
        idle();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri scanned = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Querying the DATA column of the shared uri ties that uri back to the newer file's path.
        try (Cursor row = menu.getContentResolver().query(scanned, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(newer.getPath(), row.getString(0));
        }
    }

    @Test
    public void shareScreenShowsThePictureSendsItAndGoesBack() {
        // The flag is set by hand because the screen is started directly, not from a menu row.
        FullConstant.isfromimage = true;
        Intent intent = new Intent().putExtra("shareimagepath", newer.getPath());
        PhotoSendingActivity screen = Robolectric.buildActivity(PhotoSendingActivity.class, intent).setup().get();
        ImageView picture = screen.findViewById(R.id.shareimge);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.sharevideo).getVisibility());

        screen.findViewById(R.id.moreshare).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream here is the raw path parsed as a uri, not a media store uri, and the intent
        // must grant read access.
        assertEquals(Uri.parse(newer.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        screen.findViewById(R.id.home).performClick();
        assertTrue(screen.isFinishing());
    }

    private static void advance(int seconds) {
        // Runs every main looper task that falls due within the given number of seconds of
        // simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches only the start of the message, so trailing detail such as an error text may
            // vary.
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    @Test
    public void adsThatCannotLoadReportErrorsAndAreNotShownWhileEveryScreenGoesOn() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // No ad can load in the test, so each one is checked as not loaded before the screen that
        // shows it.
        assertFalse(FbInterAds.facebook_splash.isAdLoaded());
        // Six seconds of simulated time let the splash finish on its own without an ad.
        advance(6);
        assertTrue(splash.isFinishing());
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        advance(2);
        assertTrue(logged("iamin", "showFbAdssplash: not  loaded"));

        menu.findViewById(R.id.btn_gallery).performClick();
        assertFalse(FbInterAds.facebook_connected.isAdLoaded());
        PhotoGalleryActivity gallery = Robolectric.setupActivity(PhotoGalleryActivity.class);
        advance(2);
        assertTrue(logged("iamin", "showFbAdsconnected: not  loaded"));
        assertTrue(logged("iamine", "enter intering erro == "));
        // The gallery's ad frame is hidden after its ad failed, and the gallery stays open.
        assertEquals(View.GONE, gallery.findViewById(R.id.rel_adborder).getVisibility());
        assertFalse(gallery.isFinishing());

        NextImageActivityAkira effects = TestPhotos.openEffectsScreen();
        assertFalse(FbInterAds.facebook_saved.isAdLoaded());
        PhotoSendingActivity share = Robolectric.buildActivity(PhotoSendingActivity.class,
                new Intent().putExtra("shareimagepath", newer.getPath())).setup().get();
        advance(2);
        assertTrue(logged("iamin", "showFbAdssaved: not  loaded"));
        // The share screen's ad container is hidden as well, and neither the share screen nor the
        // effects screen finishes.
        assertEquals(View.GONE, share.findViewById(R.id.ll_fbad_container).getVisibility());
        assertFalse(share.isFinishing());
        assertFalse(effects.isFinishing());
    }
}
