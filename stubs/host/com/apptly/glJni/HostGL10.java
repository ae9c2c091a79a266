package com.apptly.glJni;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * STAND-IN (host side) for the GL10 context that Android's GL thread hands a GLSurfaceView's
 * renderer; that thread does not run under Robolectric. glReadPixels returns, in GL's RGBA byte
 * order and bottom-up rows, the frame that GL2JNILib.faceDraw painted last; other calls do
 * nothing. drawFrame runs one frame of a view's renderer, as the GL thread would.
 */
public final class HostGL10 implements InvocationHandler {
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, new HostGL10());

    public static void drawFrame(GLSurfaceView view) throws ReflectiveOperationException {
        Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
        renderer.setAccessible(true);
        ((GLSurfaceView.Renderer) renderer.get(view)).onDrawFrame(GL);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
        if (method.getName().equals("glReadPixels")) {
            readPixels((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3], (IntBuffer) args[6]);
        }
        Class<?> type = method.getReturnType();
        return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
    }

    private static void readPixels(int x, int y, int width, int height, IntBuffer out) {
        for (int row = 0; row < height; row++) {
            int frameRow = GL2JNILib.frameHeight - 1 - (y + row);
            for (int col = 0; col < width; col++) {
                int frameCol = x + col;
                int argb = 0xFF000000;
                if (GL2JNILib.frame != null && frameRow >= 0 && frameCol >= 0 && frameCol < GL2JNILib.frameWidth) {
                    argb = GL2JNILib.frame[frameRow * GL2JNILib.frameWidth + frameCol];
                }
                out.put(row * width + col, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
            }
        }
    }
}
