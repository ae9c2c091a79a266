package com.cyvidex.editface.changes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.cyvidex.editface.changes.HandlingMemory.DataManager;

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
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    public static File writeJpeg(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        writeJpeg(bitmap, new FileOutputStream(file));
        return file;
    }

    /**
     * What the splash does first: unpack the renderer data and make the user folders. Each test
     * has new storage folders, so FileProvider's cache of the last test's folders is dropped.
     */
    public static void initializeData() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        DataManager.initialize(RuntimeEnvironment.getApplication());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each channel within 40 of the one given. */
    public static boolean isMostly(int color, int red, int green, int blue) {
        return Math.abs(Color.red(color) - red) < 40 && Math.abs(Color.green(color) - green) < 40
                && Math.abs(Color.blue(color) - blue) < 40;
    }
}
