/*
 * Turns JPEG bytes into bitmaps about 512 pixels on a side. A bounds-only decode reads the size
 * first. getSourceBitmap then decodes a subsampled copy. That copy is either centre-cropped to
 * 512x512 by ThumbnailUtils or cropped, scaled and rotated onto a 512x512 canvas. Two helpers read
 * streams into byte arrays, and readBytesFromInputStream also leaves its result in the static
 * field.
 */
package com.cyvidex.editface.changes.MindWorking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoConvertByte {
    private final static String TAG = "PhotoConvertByte";
     /**
      * Holds the last result of readBytesFromInputStream, or null after a failed read. It is
      * shared by all callers.
      */
     static byte[] toByteArray;

    /**
     * Fills only outWidth/outHeight and decodes no pixels. The same options object, including
     * inPreferredConfig, is reused for the real decode.
     */
    private static BitmapFactory.Options decodeBitmapForOptions(byte[] jpgBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeByteArray(jpgBytes, 0, jpgBytes.length, options);
        return options;
    }

    private static BitmapFactory.Options decodeBitmapForOptions_ARGB8888(byte[] jpgBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeByteArray(jpgBytes, 0, jpgBytes.length, options);
        return options;
    }

    private static Bitmap getSourceBitmap(BitmapFactory.Options options, int shortestSideLength, byte[] jpgBytes) {

        // Only the height is checked, and the integer division happens before Math.round, so the
        // rounding has no effect. Example: height 2000 with side 512 gives 3, then halving gives
        // 1. Height 4000 gives 7, then 3.
        if (options.outHeight > shortestSideLength)
            options.inSampleSize = Math.round(options.outHeight / shortestSideLength);
        else
            options.inSampleSize = 1;
        // Halving keeps the decoded image larger than the requested side rather than smaller.
        if (options.inSampleSize >= 2)
            options.inSampleSize /= 2;
        // Must be cleared, or the second decode would again return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(jpgBytes, 0, jpgBytes.length, options);
    }

    /**
     * extractThumbnail centre-crops to a square, scales it to 512x512 and recycles the
     * intermediate bitmap.
     */
    public static Bitmap scaleAndCropBytes(byte[] jpgBytes) {

        BitmapFactory.Options options = decodeBitmapForOptions(jpgBytes);
        Bitmap bm = getSourceBitmap(options, 512, jpgBytes);
        return ThumbnailUtils.extractThumbnail(bm, 512, 512, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Example with an 800x600 decode: cropX = 200/4 = 50, the crop is 700x600, and the scale is
     * 512/700 ≈ 0.731. The crop is drawn at x = 100/2*0.731 ≈ 36, y = 0. Returns null when
     * decoding fails.
     */
    public static Bitmap scaleCropAndRotateBytes(float degrees, byte[] jpgBytes) {
        BitmapFactory.Options options = decodeBitmapForOptions(jpgBytes);
        Bitmap bm = getSourceBitmap(options, 512, jpgBytes);
        if (bm == null)
            return null;

        // crop a quarter of the excess from the longer side and scale that side to 512
        int cropX = 0;
        int cropY = 0;
        final int cropWidth;
        final int cropHeight;
        final int scaledSide;
        if (bm.getWidth() > bm.getHeight()) {
            cropX = (bm.getWidth() - bm.getHeight()) / 4;
            scaledSide = bm.getWidth() - (2 * cropX);
            cropWidth = scaledSide;
            cropHeight = bm.getHeight();
        } else {
            cropY = (bm.getHeight() - bm.getWidth()) / 4;
            cropWidth = bm.getWidth();
            scaledSide = bm.getHeight() - (2 * cropY);
            cropHeight = scaledSide;
        }

        // RGB_565 has no alpha, so any canvas area the crop does not cover stays black.
        Bitmap bitCanvas = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitCanvas);
        final Matrix matrix = new Matrix();
        final float scaleFactor = 512.0f / scaledSide;
        matrix.preScale(scaleFactor, scaleFactor);
        // preRotate after preScale; createBitmap sizes its output to the transformed bounds, so
        // 90° swaps the drawn width and height.
        matrix.preRotate(degrees);
        final Bitmap croppedBitmap = Bitmap.createBitmap(bm, cropX, cropY, cropWidth, cropHeight, matrix, true);
        canvas.drawBitmap(croppedBitmap, (int) (Math.abs(cropWidth - cropHeight) / 2.0 * scaleFactor), 0, null);
        return bitCanvas;
    }

    /**
     * The copy with an identity matrix gives a separate bitmap. On OutOfMemoryError the thumbnail
     * itself is returned, and on any other Exception the result is null.
     */
    public static Bitmap scaleCropAndRotateBytes_SelectedImage_ARGB8888(byte[] jpgBytes) {
        BitmapFactory.Options options = decodeBitmapForOptions_ARGB8888(jpgBytes);
        Bitmap bm = getSourceBitmap(options, 512, jpgBytes);
        Bitmap result = ThumbnailUtils.extractThumbnail(bm, 512, 512, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        Bitmap rot = null;
        try {
            rot = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), new Matrix(), true);
        } catch (OutOfMemoryError e) {
            rot = result;
        } catch (Exception e2) {
            rot = null;
        }
        return rot;
    }


    /**
     * Same crop, scale and rotate steps as scaleCropAndRotateBytes, but it decodes to and draws on
     * ARGB_8888, so the uncovered canvas area stays transparent.
     */
    public static Bitmap scaleCropAndRotateBytes_ARGB8888(float degrees, byte[] jpgBytes) {
        BitmapFactory.Options options = decodeBitmapForOptions_ARGB8888(jpgBytes);
        Bitmap bm = getSourceBitmap(options, 512, jpgBytes);

        if (bm == null)
            return null;

        // crop a quarter of the excess from the longer side and scale that side to 512
        int cropX = 0;
        int cropY = 0;
        final int cropWidth;
        final int cropHeight;
        final int scaledSide;
        if (bm.getWidth() > bm.getHeight()) {
            cropX = (bm.getWidth() - bm.getHeight()) / 4;
            scaledSide = bm.getWidth() - (2 * cropX);
            cropWidth = scaledSide;
            cropHeight = bm.getHeight();
        } else {
            cropY = (bm.getHeight() - bm.getWidth()) / 4;
            cropWidth = bm.getWidth();
            scaledSide = bm.getHeight() - (2 * cropY);
            cropHeight = scaledSide;
        }

        Bitmap bitCanvas = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitCanvas);
        final Matrix matrix = new Matrix();
        final float scaleFactor = 512.0f / scaledSide;
        matrix.preScale(scaleFactor, scaleFactor);
        matrix.preRotate(degrees);
        final Bitmap croppedBitmap = Bitmap.createBitmap(bm, cropX, cropY, cropWidth, cropHeight, matrix, true);
        canvas.drawBitmap(croppedBitmap, (int) (Math.abs(cropWidth - cropHeight) / 2.0 * scaleFactor), 0, null);
        return bitCanvas;
    }

    /**
     * Reads to end of stream in 1 KiB chunks, keeps the result in the static field as well, and
     * closes the stream. A failed read gives null.
     */
    public static byte[] readBytesFromInputStream(InputStream inputStream) throws Throwable {
        try {
            byte[] buffer = new byte[1024];
            int len;
            DataInputStream in = new DataInputStream(inputStream);
            try {
                ByteArrayOutputStream byo = new ByteArrayOutputStream();
                while ((len = in.read(buffer)) != -1) {
                    byo.write(buffer, 0, len);
                }
                toByteArray = byo.toByteArray();
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            } catch (Throwable err) {
                err.printStackTrace();
                toByteArray = null;
                in.close();
            }
            return toByteArray;
        } catch (Exception e) {
            toByteArray = null;
        }
        return toByteArray;
    }

    /**
     * Leaves the stream open, so the caller still owns it. IOExceptions propagate, and no static
     * state is touched.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
}
