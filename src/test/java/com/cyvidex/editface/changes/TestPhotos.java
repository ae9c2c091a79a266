/*
 * Helpers shared by the photo tests. They draw a known two-colour picture, write it as JPEG, clear
 * FileProvider's cached folders and run DataManager.initialize, grant permissions, and register a
 * camera app in the shadow package manager. openEffectsScreen chains these in order: permissions
 * and the camera are set before the activity is built, the capture intent's EXTRA_OUTPUT uri
 * receives the photo, and the main looper is idled after the result and again after Next.
 */
package com.cyvidex.editface.changes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cyvidex.editface.changes.GetterSetter.FullConstant;
import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.PhotoProcessing.NextImageActivityAkira;
import com.cyvidex.makeme.old.age.face.app.free.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Pictures and set-up that the photo tests share. */
public final class TestPhotos {
    private TestPhotos() {
    }

    /** A 200 x 100 picture: left half red, right half blue. */
    public static Bitmap redLeftBlueRight() {
        // drawRect fills up to, not including, its right edge, so columns 0 to 99 are red and 100
        // to 199 blue with no overlap.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 100, 100, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(100, 0, 200, 100, paint);
        return bitmap;
    }

    public static void writeJpeg(Bitmap bitmap, OutputStream out) throws IOException {
        // JPEG loses some detail even at quality 95, which is why colour checks go through
        // isMostly's tolerance.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        // This closes the stream it is given, so callers hand it over and need not close it
        // themselves.
        out.close();
    }

    public static File writeJpeg(Bitmap bitmap, File file) throws IOException {
        // Makes the parent folders so the stream can be opened inside a storage tree that is new
        // for each test.
        file.getParentFile().mkdirs();
        writeJpeg(bitmap, new FileOutputStream(file));
        return file;
    }

    /**
     * What the splash does first: unpack the renderer data and make the user folders. Each test
     * has new storage folders, so FileProvider's cache of the last test's folders is dropped.
     */
    public static void initializeData() throws ReflectiveOperationException {
        // sCache is a private static map in FileProvider, reached by reflection; once it is
        // cleared, the next uri request builds its folder mapping from this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        DataManager.initialize(RuntimeEnvironment.getApplication());
    }

    public static void grantPermissions() {
        // Granting through the shadow application makes permission checks report these three as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void registerCameraApp() {
        // This gives ACTION_IMAGE_CAPTURE an activity that resolves, so a query for a camera app
        // finds one; nothing of it ever runs, because returnPhoto answers the intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The camera app writes the picture through the uri it was given and returns RESULT_OK. */
    public static void returnPhoto(Activity activity, Intent capture) throws IOException {
        // This is the uri the activity put into the capture intent; writing through the content
        // resolver fills the file behind it.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(redLeftBlueRight(), activity.getContentResolver().openOutputStream(output));
        // Passing the same capture intent back lets the activity's result handling match it to its
        // own request.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Main menu's Camera, a photo, the marking screen's Next: the effects screen. */
    public static NextImageActivityAkira openEffectsScreen() throws IOException {
        grantPermissions();
        registerCameraApp();
        // Static flags are set before the activity is built, because setup runs onCreate at once.
        FullConstant.iscameraclick = true;
        ALAppController.shouldLaunchPhotoGallery = false;
        NextImageActivityAkira activity = Robolectric.buildActivity(NextImageActivityAkira.class).setup().get();
        // The first intent started for a result is taken as the camera capture, and returnPhoto
        // answers it.
        returnPhoto(activity, shadowOf(activity).getNextStartedActivityForResult().intent);
        // Lets the result handling finish on the main looper before Next is clicked.
        idle();
        activity.findViewById(R.id.btn_next).performClick();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each channel within 40 of the one given. */
    public static boolean isMostly(int color, int red, int green, int blue) {
        // The test is strict: a red channel of 215 against 255 differs by exactly 40 and fails.
        return Math.abs(Color.red(color) - red) < 40 && Math.abs(Color.green(color) - green) < 40
                && Math.abs(Color.blue(color) - blue) < 40;
    }
}
