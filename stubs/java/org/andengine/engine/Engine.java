// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * The engine runs on the main Looper, not on a thread of its own: while started it posts one
 * frame every 1/60 s of SystemClock.uptimeMillis time, so under Robolectric's paused looper
 * shadowOf(getMainLooper()).idleFor(...) drives it. Each frame, in this order: the
 * runOnUpdateThread queue, the engine's update handlers, the scene, the camera (HUD, chase).
 * Touches are handled at once on the calling (main) thread: HUD first, then the scene.
 */
public class Engine {
	private final Camera camera;
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private final MusicManager musicManager;
	private final SoundManager soundManager;
	private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<>();
	private final ArrayList<Runnable> updateThreadQueue = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::onFrame;
	private RenderSurfaceView renderSurfaceView;
	private Scene scene;
	private boolean running;
	private long startMillis, lastMillis, frameCount;
	private float secondsElapsedTotal;
	/**
	 * A plain Engine here also runs at 60 frames a second. AndEngine's own Engine has no frame
	 * limit; LimitedFPSEngine is what adds one.
	 */
	protected int framesPerSecond = 60;

	public Engine(final EngineOptions engineOptions) {
		this.camera = engineOptions.getCamera();
		musicManager = engineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
		soundManager = engineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public Camera getCamera() { return camera; }
	public Scene getScene() { return scene; }
	public void setScene(final Scene scene) { this.scene = scene; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return vertexBufferObjectManager; }
	public TextureManager getTextureManager() { return textureManager; }
	public FontManager getFontManager() { return fontManager; }
	public float getSecondsElapsedTotal() { return secondsElapsedTotal; }
	public void setRenderSurfaceView(final RenderSurfaceView view) { this.renderSurfaceView = view; }

	public MusicManager getMusicManager() {
		if (musicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check EngineOptions.getAudioOptions().setNeedsMusic(true)!");
		}
		return musicManager;
	}

	public SoundManager getSoundManager() {
		if (soundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check EngineOptions.getAudioOptions().setNeedsSound(true)!");
		}
		return soundManager;
	}

	public void registerUpdateHandler(final IUpdateHandler updateHandler) {
		updateHandlers.add(updateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler updateHandler) {
		return updateHandlers.remove(updateHandler);
	}

	/** The runnable runs at the start of the next frame. */
	public void runOnUpdateThread(final Runnable runnable) {
		updateThreadQueue.add(runnable);
	}

	/** Not in AndEngine; the project calls it. Everything runs on one thread, so nothing to lock. */
	public void lockUpdates() {
	}

	public void unlockUpdates() {
	}

	public synchronized void start() {
		if (!running) {
			running = true;
			startMillis = lastMillis = SystemClock.uptimeMillis();
			frameCount = 0;
			scheduleNextFrame();
		}
	}

	public synchronized void stop() {
		if (running) {
			running = false;
			handler.removeCallbacks(frame);
		}
	}

	private void scheduleNextFrame() {
		final long next = startMillis + (long) Math.ceil((frameCount + 1) * 1000.0 / framesPerSecond);
		handler.postAtTime(frame, Math.max(next, lastMillis + 1));
	}

	private void onFrame() {
		if (!running) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - lastMillis) / 1000f;
		lastMillis = now;
		frameCount++;
		scheduleNextFrame();
		onUpdate(secondsElapsed);
	}

	/** One frame. */
	protected void onUpdate(final float secondsElapsed) {
		secondsElapsedTotal += secondsElapsed;
		final ArrayList<Runnable> queued = new ArrayList<>(updateThreadQueue);
		updateThreadQueue.clear();
		for (final Runnable runnable : queued) {
			runnable.run();
		}
		for (final IUpdateHandler updateHandler : new ArrayList<>(updateHandlers)) {
			if (updateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(secondsElapsed);
			}
		}
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
		camera.onUpdate(secondsElapsed);
	}

	/**
	 * A MotionEvent from the RenderSurfaceView, in view pixels (y down). The camera is stretched
	 * over the view (FillResolutionPolicy); a view without a size yet counts as camera-sized.
	 */
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		final int masked = motionEvent.getActionMasked();
		final int index = motionEvent.getActionIndex();
		final int action;
		switch (masked) {
			case MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> action = TouchEvent.ACTION_DOWN;
			case MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> action = TouchEvent.ACTION_UP;
			case MotionEvent.ACTION_MOVE -> action = TouchEvent.ACTION_MOVE;
			case MotionEvent.ACTION_CANCEL -> action = TouchEvent.ACTION_CANCEL;
			case MotionEvent.ACTION_OUTSIDE -> action = TouchEvent.ACTION_OUTSIDE;
			default -> {
				return false;
			}
		}
		float viewWidth = renderSurfaceView == null ? 0 : renderSurfaceView.getWidth();
		float viewHeight = renderSurfaceView == null ? 0 : renderSurfaceView.getHeight();
		if (viewWidth <= 0 || viewHeight <= 0) {
			viewWidth = camera.getWidth();
			viewHeight = camera.getHeight();
		}
		final float cameraX = motionEvent.getX(index) / viewWidth * camera.getWidth();
		final float cameraY = (1 - motionEvent.getY(index) / viewHeight) * camera.getHeight();
		return onTouchEvent(new TouchEvent(cameraX, cameraY, action, motionEvent.getPointerId(index), motionEvent));
	}

	/** The event holds camera coordinates; it is turned into scene coordinates and dispatched. */
	protected boolean onTouchEvent(final TouchEvent touchEvent) {
		touchEvent.set(camera.getXMin() + touchEvent.getX(), camera.getYMin() + touchEvent.getY());
		final HUD hud = camera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(touchEvent)) {
			return true;
		}
		return scene != null && scene.onSceneTouchEvent(touchEvent);
	}
}
