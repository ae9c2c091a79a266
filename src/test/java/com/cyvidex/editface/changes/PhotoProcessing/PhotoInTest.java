/*
 * Follows a picture into the app: a camera capture written through a file-provider uri, the
 * gallery list read from FakeMediaStore, a gallery pick sent through UCrop, a failed read of the
 * cropped bytes, and the eye and mouth markers placed before the effects screen. Static flags in
 * ALAppController choose between camera and gallery, so each test sets them before building the
 * activity, which starts its capture or pick during setup. Results come back through
 * receiveResult, and after idling the next screen is the fragment in android.R.id.content.
 */
package com.cyvidex.editface.changes.PhotoProcessing;

import static com.cyvidex.editface.changes.TestPhotos.idle;
import static com.cyvidex.editface.changes.TestPhotos.isMostly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvidex.editface.changes.ALAppController;
import com.cyvidex.editface.changes.FakeMediaStore;
import com.cyvidex.editface.changes.GetterSetter.ReshapeFaceVectors;
import com.cyvidex.editface.changes.MindWorking.PhotoConvertByte;
import com.cyvidex.editface.changes.PhotoGalleryActivity;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.editface.changes.TestPhotos;
import com.cyvidex.makeme.old.age.face.app.free.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoInTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Used for the package name in file-provider authorities and for its content resolver.
        app = RuntimeEnvironment.getApplication();
        TestPhotos.initializeData();
    }

    /**
     * The flag is static and read while the activity sets up, so it must be cleared first; when it
     * is true the screen opens PhotoGalleryActivity instead, as the gallery tests show.
     */
    private NextImageActivityAkira startCamera() {
        ALAppController.shouldLaunchPhotoGallery = false;
        TestPhotos.registerCameraApp();
        return Robolectric.buildActivity(NextImageActivityAkira.class).setup().get();
    }

    /**
     * Idles first so pending fragment transactions run; null means no fragment sits in the content
     * container.
     */
    private static MouthEyesAndFragment markingScreen(Activity activity) {
        idle();
        return (MouthEyesAndFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void cameraPhotoIsRotatedByItsExifAndShownForMarking() throws Exception {
        // Without granted permissions the screen asks for them instead of sending the capture, as
        // refusedPermissionsSendNoCapture shows.
        TestPhotos.grantPermissions();
        NextImageActivityAkira activity = startCamera();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri belongs to the app's own file provider, not to the camera app.
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());

        // The camera app writes a landscape JPEG through the uri, tagged "rotate 90".
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            TestPhotos.writeJpeg(TestPhotos.redLeftBlueRight(), out);
        }
        // The file behind the uri sits in the external pictures folder under the uri's last
        // segment, and the orientation tag is added after the JPEG is written.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        MouthEyesAndFragment marking = markingScreen(activity);
        assertNotNull(marking);
        // Once the result is handled, the capture file is deleted.
        assertFalse(photo.exists());

        // Rotated to portrait: the left half (red) is now on top, the right half (blue) below.
        Bitmap shown = activity.mBitmap_tmp;
        // The 512 by 512 picture is read after rotation: a point near the top, y 60, is red and
        // one near the bottom, y 450, is blue.
        assertEquals(512, shown.getWidth());
        assertEquals(512, shown.getHeight());
        assertTrue(isMostly(shown.getPixel(256, 60), 255, 0, 0));
        assertTrue(isMostly(shown.getPixel(256, 450), 0, 0, 255));
        // The marking view shows this same bitmap object.
        assertSame(shown, ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) marking.getView().findViewById(R.id.iv_face)).getDrawable()).getBitmap());
    }

    @Test
    public void refusedPermissionsSendNoCapture() {
        NextImageActivityAkira activity = startCamera();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        int denied = PackageManager.PERMISSION_DENIED;
        // Every result is a denial, so no capture may follow.
        activity.onRequestPermissionsResult(99, asked, new int[]{denied, denied, denied});
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Passes when nothing started, or when what started is not a capture.
        assertTrue(started == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
    }

    @Test
    public void cancelledCameraFinishesCancelled() {
        TestPhotos.grantPermissions();
        NextImageActivityAkira activity = startCamera();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void galleryListsTheMediaStoreNewestFirstAndATapReturnsThePath() throws Exception {
        // Registered before the gallery is built, so its query reaches the fake table.
        FakeMediaStore store = FakeMediaStore.register();
        File older = TestPhotos.writeJpeg(TestPhotos.redLeftBlueRight(), new File(Environment.getExternalStorageDirectory(), "DCIM/older.jpg"));
        File newer = TestPhotos.writeJpeg(TestPhotos.redLeftBlueRight(), new File(Environment.getExternalStorageDirectory(), "DCIM/newer.jpg"));
        // Dates taken are 1000 and 2000, so newest first puts newer.jpg at position 0.
        store.addImage(older.getPath(), 1000);
        store.addImage(newer.getPath(), 2000);

        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().visible().get();
        RecyclerView grid = gallery.findViewById(R.id.recyclerphotos);
        idle();
        // Three columns, and one cell for each stored image.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Child 0 is the first laid-out cell, the newest, and the tap is a down and an up at its
        // centre 10 ms apart.
        View first = grid.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The chosen path comes back under the extra "result".
        assertEquals(newer.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void emptyGalleryStaysEmpty() {
        FakeMediaStore.register();
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().visible().get();
        idle();
        // With no rows the grid gets no adapter at all, and the screen stays open.
        assertNull(((RecyclerView) gallery.findViewById(R.id.recyclerphotos)).getAdapter());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void galleryPickIsCroppedThenShownForMarking() throws Exception {
        // The static flag makes the screen start the gallery instead of the camera.
        ALAppController.shouldLaunchPhotoGallery = true;
        NextImageActivityAkira activity = Robolectric.buildActivity(NextImageActivityAkira.class).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoGalleryActivity.class.getName(), pick.getComponent().getClassName());

        File picked = TestPhotos.writeJpeg(TestPhotos.redLeftBlueRight(), new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"));
        // A picked path sends the picture to UCropActivity: the input is shared through the app's
        // file provider, and the output goes to the cache folder under the same file name.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", picked.getPath()));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        Uri source = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        assertEquals(app.getPackageName() + ".fileprovider", source.getAuthority());
        Uri destination = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(new File(activity.getCacheDir(), "picked.jpg").getPath(), destination.getPath());

        // UCrop writes the cropped picture to the destination and returns it.
        TestPhotos.writeJpeg(TestPhotos.redLeftBlueRight(), new File(destination.getPath()));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        assertNotNull(markingScreen(activity));
        // No orientation tag is set here, so the picture keeps red on the left, x 100, and blue on
        // the right, x 400.
        assertEquals(512, activity.getCurrentBitmap().getWidth());
        assertTrue(isMostly(activity.mBitmap_tmp.getPixel(100, 256), 255, 0, 0));
        assertTrue(isMostly(activity.mBitmap_tmp.getPixel(400, 256), 0, 0, 255));
    }

    @Test
    public void aCropThatCannotBeReadTellsTheUserAndShowsNoPicture() throws Throwable {
        // A short readable stream must not throw.
        PhotoConvertByte.readBytesFromInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3}));
        boolean[] closed = {false};
        // Serves one byte, 7, then throws on the next read; the reader must return null and still
        // close the stream.
        InputStream failing = new InputStream() {
            private int served;

            @Override
            public int read() throws IOException {
                if (served++ > 0) throw new IOException("card removed");
                return 7;
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        };
        assertNull(PhotoConvertByte.readBytesFromInputStream(failing));
        assertTrue(closed[0]);

        ALAppController.shouldLaunchPhotoGallery = true;
        NextImageActivityAkira activity = Robolectric.buildActivity(NextImageActivityAkira.class).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = TestPhotos.writeJpeg(TestPhotos.redLeftBlueRight(), new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", picked.getPath()));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri destination = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI); // UCrop wrote nothing there
        // The destination file was never written, so reading it fails: no marking screen appears,
        // only a toast.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        assertNull(markingScreen(activity));
        assertEquals("Failed to get image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markersDroppedOnTheFaceGiveItsPointsInBitmapPixels() throws Exception {
        TestPhotos.grantPermissions();
        NextImageActivityAkira activity = startCamera();
        TestPhotos.returnPhoto(activity, shadowOf(activity).getNextStartedActivityForResult().intent);
        MouthEyesAndFragment marking = markingScreen(activity);
        View square = marking.getView().findViewById(R.id.fl_eyesmouth);
        // The marking square is as wide as BigViewFragment.blazarViewHeight.
        int size = square.getWidth();
        assertEquals(BigViewFragment.blazarViewHeight, size);

        Point leftEye = drag(marking.getView().findViewById(R.id.marker_left_eye), 100, 120);
        Point rightEye = drag(marking.getView().findViewById(R.id.marker_right_eye), 220, 120);
        Point mouth = drag(marking.getView().findViewById(R.id.marker_mouth), 160, 240);
        marking.getView().findViewById(R.id.btn_next).performClick();
        idle();

        ReshapeFaceVectors vectors = activity.getCurrentFaceVectors();
        // Screen points scale to the 512-pixel bitmap with integer division: in a 320-wide square,
        // 100 gives 160 and 120 gives 192. The expected values use where drag reports each marker
        // ended.
        assertEquals(new Point(leftEye.x * 512 / size, leftEye.y * 512 / size), vectors.leftEye);
        assertEquals(new Point(rightEye.x * 512 / size, rightEye.y * 512 / size), vectors.rightEye);
        assertEquals(new Point(mouth.x * 512 / size, mouth.y * 512 / size), vectors.mouth);
        // Unmarked ears stay null, also after a round trip through Java serialization.
        assertNull(vectors.leftEar);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(stored)) {
            out.writeObject(vectors);
        }
        ReshapeFaceVectors read = (ReshapeFaceVectors) new ObjectInputStream(new ByteArrayInputStream(stored.toByteArray())).readObject();
        assertEquals(vectors.mouth, read.mouth);
        assertNull(read.leftEar);
        assertNull(read.rightEar);

        // Next replaces the marking fragment with the effects fragment, whose model holds the same
        // bitmap and face vectors objects.
        FaceChangerFragment effects = (FaceChangerFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertSame(effects, activity.mFaceChangerFragment);
        MainModel model = (MainModel) effects.getModel();
        assertSame(activity.getCurrentBitmap(), model.bitmap);
        assertSame(vectors, model.face);
    }

    /** Drags the marker so that its centre lands on (x, y) of the square view. */
    private static Point drag(View marker, int x, int y) {
        // Starts from the marker's centre in its parent's coordinates.
        float fromX = marker.getX() + marker.getWidth() / 2f;
        float fromY = marker.getY() + marker.getHeight() / 2f;
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x, y, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Returns the centre after the drag, cut to whole pixels, wherever the marker's own touch
        // handling left it.
        return new Point((int) (marker.getX() + marker.getWidth() / 2f), (int) (marker.getY() + marker.getHeight() / 2f));
    }
}
