// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * onCreate: onCreateEngineOptions, onCreateEngine, onSetContentView. When the RenderSurfaceView
 * reports its surface (posted after it is attached to the window), the game is created once:
 * onCreateResources, onCreateScene, engine.setScene, onPopulateScene, onGameCreated. The engine
 * runs while the activity is resumed and the game is created; it stops in onPause.
 * A step that throws fails loudly (RuntimeException) rather than leaving a half-made game.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean gameCreationStarted, gameCreated, resumed;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEngine = onCreateEngine(onCreateEngineOptions());
		onSetContentView();
	}

	@Override
	public Engine onCreateEngine(final EngineOptions engineOptions) {
		return new Engine(engineOptions);
	}

	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		setContentView(mRenderSurfaceView, createSurfaceViewLayoutParams());
	}

	protected static FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		return layoutParams;
	}

	@Override
	public synchronized void onSurfaceCreated(final GLState glState) {
		if (!gameCreationStarted) {
			gameCreationStarted = true;
			onCreateGame();
		}
	}

	@Override
	public synchronized void onSurfaceChanged(final GLState glState, final int width, final int height) {
	}

	protected void onCreateGame() {
		// AndEngine logs a failing step through Debug.e and carries on. This stub rethrows it as
		// RuntimeException.
		try {
			onCreateResources(() -> {
				try {
					onCreateScene(scene -> {
						mEngine.setScene(scene);
						try {
							onPopulateScene(scene, this::onGameCreated);
						} catch (final IOException e) {
							throw new RuntimeException("onPopulateScene failed", e);
						}
					});
				} catch (final IOException e) {
					throw new RuntimeException("onCreateScene failed", e);
				}
			});
		} catch (final IOException e) {
			throw new RuntimeException("onCreateResources failed", e);
		}
	}

	public synchronized void onGameCreated() {
		gameCreated = true;
		if (resumed) {
			mEngine.start();
		}
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		resumed = true;
		if (gameCreated) {
			mEngine.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mEngine != null) {
			mEngine.stop();
		}
	}

	@Override
	public synchronized void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public Engine getEngine() { return mEngine; }
	public RenderSurfaceView getRenderSurfaceView() { return mRenderSurfaceView; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public FontManager getFontManager() { return mEngine.getFontManager(); }
}
