// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.opengl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.opengl.util.GLState;

/**
 * A plain View standing where the GL surface would be; nothing is drawn. Once attached to a
 * window it posts "surface created" to the main Looper (once), and later size changes as "surface
 * changed". Its touches go to the engine.
 */
public class RenderSurfaceView extends View {
	private final GLState glState = new GLState();
	private Engine engine;
	private IRendererListener rendererListener;
	private boolean surfaceCreated;

	public RenderSurfaceView(final Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setRenderer(final Engine engine, final IRendererListener rendererListener) {
		this.engine = engine;
		this.rendererListener = rendererListener;
		engine.setRenderSurfaceView(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!surfaceCreated && rendererListener != null) {
			surfaceCreated = true;
			// Runs on the main thread. AndEngine calls these listener methods from its GL
			// rendering thread.
			new Handler(Looper.getMainLooper()).post(() -> {
				rendererListener.onSurfaceCreated(glState);
				if (getWidth() > 0 && getHeight() > 0) {
					rendererListener.onSurfaceChanged(glState, getWidth(), getHeight());
				}
			});
		}
	}

	@Override
	protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (surfaceCreated && rendererListener != null) {
			rendererListener.onSurfaceChanged(glState, width, height);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (engine == null) {
			return false;
		}
		engine.onTouchEvent(event);
		return true;
	}
}
