package com.apptly.glJni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * STAND-IN for the native face renderer (a JNI library that can't be had here). It renders no
 * ageing: it keeps the state that the calls set and reports it back, succeeds in faceInitialize*
 * only when the mesh files it is given exist, writes the textures that faceInitializeRaw is asked
 * to write from the pixels it gets, and faceDraw paints the face into a frame that the host GL10
 * (stubs/host) reads back. As in a native library, the state is one per process.
 */
public class GL2JNILib {
    static int genMode, deviceParam, currFace, animate, oldMode, action, viewportWidth, viewportHeight, fatRequests;
    static boolean initialized, effectsInitialized, growingBeard, sweating, editMode;
    static final boolean[] crossEffects = new boolean[16];
    static String modifyPath, featurePointsPath;
    static float editDistance, lastX, lastY;
    static int[] face;
    static int faceWidth, faceHeight;
    static int[] frame;
    static int frameWidth, frameHeight;

    /** How far, in parts of the view, the touches must move in edit mode to count as an edit. */
    static final float EDIT_ENOUGH = 0.05f;

    public void setGenMode(int mode) { genMode = mode; }

    public void initJNI() { initialized = true; }

    public void setDeviceParam(int param) { deviceParam = param; }

    public void initACP() { }

    public void setCurrFace(int index) { currFace = index; }

    public void setViewport(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    public void loadmodify(String path, int mode) { modifyPath = path; }

    public void initAnimate(int mode) { animate = mode; }

    public void initEffects() { effectsInitialized = true; }

    public int faceInitialize(String faceMesh, String fatbMesh, String mrphMesh, String mrphPoint, String teeth,
                              String fatb, String fats, String ufat, String wig2, String faceTexture, String teeth2,
                              String coordinates) {
        if (!exist(faceMesh, fatbMesh, mrphMesh, mrphPoint, teeth, teeth2)) return 0;
        Bitmap bitmap = BitmapFactory.decodeFile(faceTexture);
        if (bitmap != null) {
            faceWidth = bitmap.getWidth();
            faceHeight = bitmap.getHeight();
            face = new int[faceWidth * faceHeight];
            bitmap.getPixels(face, 0, faceWidth, 0, 0, faceWidth, faceHeight);
        }
        return 1;
    }

    public int faceInitializeRaw(String faceMesh, String fatbMesh, String mrphMesh, String mrphPoint, String teeth,
                                 String fatb, String fats, String ufat, String wig2, String faceTexture, String teeth2,
                                 String coordinates, int[] pixels, int width, int height) {
        if (!exist(faceMesh, fatbMesh, mrphMesh, mrphPoint, teeth, teeth2)) return 0;
        face = pixels.clone();
        faceWidth = width;
        faceHeight = height;
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        for (String texture : new String[]{fatb, fats, ufat, wig2, faceTexture}) {
            try (FileOutputStream out = new FileOutputStream(texture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return 0;
            }
        }
        return 1;
    }

    private static boolean exist(String... paths) {
        for (String path : paths) {
            if (!new File(path).isFile()) return false;
        }
        return true;
    }

    public void makeFatReq() { fatRequests++; }

    /** Paints the face, scaled to the view, into the frame; black where there is no face yet. */
    public void faceDraw(int width, int height) {
        if (frame == null || frameWidth != width || frameHeight != height) {
            frame = new int[width * height];
            frameWidth = width;
            frameHeight = height;
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = face == null ? 0xFF000000
                        : face[(y * faceHeight / height) * faceWidth + x * faceWidth / width] | 0xFF000000;
            }
        }
    }

    public void setOldMode(int level) { oldMode = level; }

    public void setCrossEffect(int effect, boolean on) { crossEffects[effect] = on; }

    public void applyRipVanWinkle() { growingBeard = !growingBeard; }

    public boolean isGrowingBeard() { return growingBeard; }

    public void toggleSweat() { sweating = !sweating; }

    public static boolean isSweating() { return sweating; }

    public void makeAction(int videoAction) { action = videoAction; }

    public void stopAllEvents() { action = 0; }

    public void enterToEditMode() {
        editMode = true;
        editDistance = 0;
    }

    public void handleActionDown(float x, float y) {
        lastX = x;
        lastY = y;
    }

    public void handleActionMove(float x, float y) {
        if (editMode) editDistance += (float) Math.hypot(x - lastX, y - lastY);
        lastX = x;
        lastY = y;
    }

    public void handleActionUp(float x, float y) { handleActionMove(x, y); }

    public boolean didEditEnough() { return editMode && editDistance >= EDIT_ENOUGH; }

    public void applyEditResult() { editMode = false; }

    public void cancelEditResult() {
        editMode = false;
        editDistance = 0;
    }

    public void saveFeaturePoints(String path) { featurePointsPath = path; }

    /** No transformation is animated here, so a started one is over at once. */
    public void startWolfifyFullMoon() { }

    public void stopWolfifyFullMoon() { }

    public boolean checkWolfifyFullMoonFinished() { return true; }

    /** No video encoder is bundled here: nothing is written. */
    public void ffmpegPipe(String command, int width, int height, int videoAction, int length, int delay, int fps) { }
}
