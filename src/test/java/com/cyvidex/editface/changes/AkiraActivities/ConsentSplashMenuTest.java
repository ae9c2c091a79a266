/*
 * Runs UserConsentActivity, SplashScreen and MainMenuActivity under Robolectric. It checks the
 * screens they open, the toast, the start button's look, the files unpacked into files/blazar and
 * the static flags the menu buttons set. Each test builds its own activities. The consent
 * acceptance, the UPDATE preference and the static flags outlive any one activity.
 */
package com.cyvidex.editface.changes.AkiraActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.cyvidex.editface.changes.ALAppController;
import com.cyvidex.editface.changes.GetterSetter.FullConstant;
import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.PhotoProcessing.NextImageActivityAkira;
import com.cyvidex.makeme.old.age.face.app.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConsentSplashMenuTest {

    @Test
    public void startUntickedShowsToastAndStays() {
        // With the box unticked, the click must only show a toast: no finish and no started
        // intent.
        UserConsentActivity activity = Robolectric.setupActivity(UserConsentActivity.class);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Only the outgoing intent is checked: a view action whose address has the https scheme.
     */
    @Test
    public void privacyLinkOpensThePolicy() {
        UserConsentActivity activity = Robolectric.setupActivity(UserConsentActivity.class);
        ArrayList<View> links = new ArrayList<>();
        // The link is found by its visible text, so changing that label breaks this lookup.
        activity.getWindow().getDecorView().findViewsWithText(links, "Privacy policy", View.FIND_VIEWS_WITH_TEXT);
        links.get(0).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https", browse.getData().getScheme());
    }

    @Test
    public void tickingRecoloursStartAndStartTickedOpensSplashAndLaterLaunchesGoStraightOn() {
        UserConsentActivity activity = Robolectric.setupActivity(UserConsentActivity.class);
        CheckBox accept = activity.findViewById(R.id.checkbox);
        Button start = activity.findViewById(R.id.btn_start);
        accept.setChecked(true);
        // Each tick change must swap both the background drawable and the text colour, checked in
        // both directions before the final tick.
        assertEquals(R.drawable.selectbtn, shadowOf(start.getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, start.getCurrentTextColor());
        accept.setChecked(false);
        assertEquals(R.drawable.unselectbtn, shadowOf(start.getBackground()).getCreatedFromResId());
        assertEquals(Color.BLACK, start.getCurrentTextColor());
        accept.setChecked(true);
        start.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh consent activity leaves at once for SplashScreen, which shows the earlier
        // acceptance was stored beyond that activity.
        UserConsentActivity again = Robolectric.setupActivity(UserConsentActivity.class);
        assertEquals(SplashScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
    @Test
    public void splashUnpacksTheAssetDataOnceThenOpensTheMainMenu() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // The path is relative to the app's files directory, where every unpacked file and the
        // videosound folder must land.
        File mesh = new File(splash.getFilesDir(), "blazar/face_mesh.bin");
        // Waits up to 200 × 25 ms = 5 s for face_mesh.bin to appear before checking the rest.
        for (int i = 0; i < 200 && !mesh.exists(); i++) {
            Thread.sleep(25);
        }
        for (String name : new String[]{"face_mesh.bin", "brft_mesh.bin", "age_mrph_mesh.bin", "mrph_point.txt", "teeth.tga", "teeth_old.tga"}) {
            assertTrue(name, new File(splash.getFilesDir(), "blazar/" + name).isFile());
        }
        assertTrue(new File(splash.getFilesDir(), "blazar/videosound").isDirectory());
        // Besides the files, unpacking must leave UPDATE true and both image folders present.
        assertTrue(ALAppController.getSharedPreference().getBoolean("UPDATE", false));
        assertTrue(new File(DataManager.getImagesPath()).isDirectory());
        assertTrue(new File(DataManager.getWorkingImagePath()).isDirectory());

        // UPDATE is set: a second start keeps what was unpacked instead of unpacking again.
        assertTrue(mesh.delete());
        // If initialize copied the files again, the deleted mesh would reappear here.
        DataManager.initialize(splash);
        assertFalse(mesh.exists());

        // Nothing starts before the main looper is advanced; 5 seconds of idling is enough for the
        // splash to start MainMenuActivity and finish.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainMenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainMenuCameraAndGalleryOpenThePhotoScreenWithTheirFlags() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        menu.findViewById(R.id.btn_camera).performClick();
        assertEquals(NextImageActivityAkira.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FullConstant.iscameraclick);
        assertFalse(ALAppController.shouldLaunchPhotoGallery);

        // The gallery click on the same menu must overwrite the flags left by the camera click.
        menu.findViewById(R.id.btn_gallery).performClick();
        assertEquals(NextImageActivityAkira.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(FullConstant.iscameraclick);
        assertTrue(FullConstant.isgallerycilck);
        assertTrue(ALAppController.shouldLaunchPhotoGallery);
    }
}
