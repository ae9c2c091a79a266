/*
 * Hosts an OpenGL ES 1 surface that draws a Model and passes touch input to it. The constructors
 * set the client version, initRenderer attaches a nested renderer that holds the model,
 * onSizeChanged passes the view's size to that renderer, each frame calls model.render with that
 * size, and each touch goes to model.handleAction. initRenderer must run before the first touch
 * event, because onTouchEvent reads the renderer's model without a check. Size is passed on only
 * if the renderer already exists, so a renderer attached after layout keeps width and height at 0
 * until the next size change.
 */
package com.cyvidex.editface.changes;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvidex.editface.changes.vectorings.Model;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLView extends GLSurfaceView
{
	private static String TAG = "GLView";
	private Context context;
	private Renderer mRenderer;

	/**
	 * Keeps the model and the last size passed from the view; the surface created and changed
	 * callbacks do no work.
	 */
	private static class Renderer implements GLSurfaceView.Renderer
	{
		public Model model = null;
		private Context context;
		public int screenHeight = 0;
		public int screenWidth = 0;

		public Renderer(Context context, Model model) {
			this.model = model;
			this.context = context;
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {

		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
		}

		@Override
		public void onDrawFrame(GL10 gl)
		{
			// Frames are skipped while width and height are both still 0, that is, before any size
			// has been passed on.
			if (screenWidth > 0 || screenHeight > 0) {
                model.render(context, gl, screenWidth, screenHeight);

            }

		}

		public void setScreenWidth(int width) {
			this.screenWidth = width;
		}

		public void setScreenHeight(int height) {
			this.screenHeight = height;
		}
	}

	public GLView(Context context, boolean translucent, int depth, int stencil) {
		super(context);
		this.context = context;
		// GLSurfaceView needs the client version set before setRenderer, so every constructor sets
		// it first.
		setEGLContextClientVersion(1);
	}

	public GLView(Context context) {
		super(context);
		this.context = context;
		setEGLContextClientVersion(1);
	}

    public GLView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setEGLContextClientVersion(1);
    }

	public void initRenderer(Model model)
	{
		// GLSurfaceView allows setRenderer only once, so later calls are ignored, along with the
		// models they pass.
		if (mRenderer == null) {
			this.mRenderer = new Renderer(this.context, model);
			setRenderer(mRenderer);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// In the layout editor no renderer work is done.
		if (!isInEditMode())
		{
			if (mRenderer != null) {
				mRenderer.setScreenHeight(h);
				mRenderer.setScreenWidth(w);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Passes the view's current width and height with the event, and always consumes it.
		this.mRenderer.model.handleAction(context, event, getWidth(), getHeight());
		return true;
	}
}
