/*
 * Builds each activity from the intent the previous screen started and saves a picture of every
 * screen on the way. start resolves an intent's component class and runs it through Robolectric's
 * full setup, and next takes the intent the given activity started. screen first runs what is
 * queued on the main looper, then draws the window's decor view into a bitmap.
 */
package com.cyvidex.editface.changes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.cyvidex.makeme.old.age.face.app.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, from the launcher activity as a first-time user sees
 * it, walks on as that user would (tick, Start, wait out the splash) and writes a PNG of each
 * screen to target/screens/. Not part of the test suite: run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The package manager's launch intent names the app's launcher activity as its component,
        // which start turns into a class.
        Activity consent = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        screen(consent, "1-consent");

        ((CheckBox) consent.findViewById(R.id.checkbox)).setChecked(true);
        screen(consent, "2-consent-ticked");
        // The click only records the started intent with the activity's shadow; next is what
        // builds the following activity.
        consent.findViewById(R.id.btn_start).performClick();
        Activity splash = next(consent);
        screen(splash, "3-splash");

        File mesh = new File(splash.getFilesDir(), "blazar/face_mesh.bin");
        // Polls up to 200 times at 25 ms, about 5 s in all, for the unpacked mesh file, and goes
        // on even if it never appears.
        for (int i = 0; i < 200 && !mesh.exists(); i++) {
            Thread.sleep(25);
        }
        // Advances the main looper's clock by 5 s, so tasks posted with delays up to that run
        // before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen(next(splash), "4-main-menu");
    }

    static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's list; when nothing was started
        // it is null and start fails on getComponent.
        return start(shadowOf(from).getNextStartedActivity());
    }

    static Activity start(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and making it visible, so its
            // window is laid out before screen draws it.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception lets start and next be called without a throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    static void screen(Activity activity, String name) throws Exception {
        // Runs posted work, such as the redraw after the checkbox is ticked, so the picture shows
        // the current state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so screen needs a decor view that has
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working folder of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + ": " + activity.getClass().getSimpleName());
    }
}
