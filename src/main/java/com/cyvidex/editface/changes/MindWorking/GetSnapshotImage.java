/*
 * Reads a rectangle of the framebuffer from the GL context on the calling thread and returns it as
 * an ARGB_8888 Bitmap. GL returns rows bottom-up in RGBA byte order, so the pixels are reordered
 * before the Bitmap is built.
 */
package com.cyvidex.editface.changes.MindWorking;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GetSnapshotImage {
    public static Bitmap savePixels(int nX, int nY, int nWidth, int nHeight,
                                    GL10 gl) {
        // Both arrays hold nWidth*nHeight ints, one packed pixel per int.
        int nPixels = nWidth * nHeight;

        int pixelsBuffer[] = new int[nPixels];
        int bitmapBuffer[] = new int[nPixels];

        IntBuffer intBuffer = IntBuffer.wrap(pixelsBuffer);
        intBuffer.position(0);

        gl.glReadPixels(nX, nY, nWidth, nHeight, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, intBuffer);

        // flip vertically and swap red/blue channels
        int offset1, offset2;
        for (int i = 0; i < nHeight; i++) {
            offset1 = i * nWidth;
            // GL row 0 is the bottom row, so source row i goes to destination row nHeight-1-i.
            // With nHeight 4, row 0 lands at row 3.
            offset2 = (nHeight - i - 1) * nWidth;
            for (int j = 0; j < nWidth; j++) {
                int texturePixel = pixelsBuffer[offset1 + j];
                // Read into an int on a little-endian device, an RGBA pixel is 0xAABBGGRR. Taking
                // BB down to the low byte, keeping AA and GG, and moving RR up to bits 16–23 gives
                // 0xAARRGGBB, the layout Bitmap expects.
                int blue = (texturePixel >> 16) & 0xff;
                int alphaGreen = texturePixel & 0xff00ff00;
                int red = (texturePixel << 16) & 0x00ff0000;
                int pixel = red | alphaGreen | blue;
                bitmapBuffer[offset2 + j] = pixel;
            }
        }

        return Bitmap.createBitmap(bitmapBuffer, nWidth, nHeight,
                Bitmap.Config.ARGB_8888);
    }
}
