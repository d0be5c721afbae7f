// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tiled sprite that steps through tiles on its updates. A frame with duration 0 is skipped.
 * Without explicit frames, frame i shows tile i (or first + i). loopCount is the number of
 * repeats after the first run (LOOP_CONTINUOUS = forever; loop=false plays once).
 * Listener: onAnimationStarted on the first update, onAnimationFrameChanged on each tile change,
 * onAnimationLoopFinished at the end of each run, onAnimationFinished when it stops by itself.
 */
public class AnimatedSprite extends TiledSprite {
	public static final int LOOP_CONTINUOUS = -1;

	private long[] frameDurations;
	private int[] frames;
	private long totalDuration;
	private int loopCount, remainingLoopCount, currentFrame;
	private float elapsedMillis;
	private boolean running, started;
	private int generation;
	private IAnimationListener listener;

	public AnimatedSprite(final float x, final float y, final ITiledTextureRegion tiledTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, tiledTextureRegion, vertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return running;
	}

	public void animate(final long frameDurationEach) {
		animate(frameDurationEach, true);
	}

	public void animate(final long frameDurationEach, final boolean loop) {
		final long[] durations = new long[getTileCount()];
		Arrays.fill(durations, frameDurationEach);
		animate(durations, loop);
	}

	public void animate(final long[] frameDurations) {
		animate(frameDurations, true);
	}

	public void animate(final long[] frameDurations, final boolean loop) {
		animate(frameDurations, loop, null);
	}

	public void animate(final long[] frameDurations, final boolean loop, final IAnimationListener listener) {
		animate(frameDurations, loop ? LOOP_CONTINUOUS : 0, listener);
	}

	public void animate(final long[] frameDurations, final int loopCount, final IAnimationListener listener) {
		animate(frameDurations, 0, frameDurations.length - 1, loopCount, listener);
	}

	public void animate(final long[] frameDurations, final int firstTileIndex, final int lastTileIndex, final boolean loop) {
		animate(frameDurations, firstTileIndex, lastTileIndex, loop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] frameDurations, final int firstTileIndex, final int lastTileIndex, final int loopCount, final IAnimationListener listener) {
		final int[] frames = new int[Math.max(0, lastTileIndex - firstTileIndex + 1)];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = firstTileIndex + i;
		}
		animate(frameDurations, frames, loopCount, listener);
	}

	public void animate(final long[] frameDurations, final int[] frames, final int loopCount, final IAnimationListener listener) {
		if (frames.length != frameDurations.length) {
			throw new IllegalArgumentException("frameDurations and frames must have the same length");
		}
		this.frameDurations = frameDurations.clone();
		this.frames = frames.clone();
		this.loopCount = loopCount;
		this.remainingLoopCount = loopCount;
		this.listener = listener;
		totalDuration = 0;
		for (final long duration : frameDurations) {
			totalDuration += Math.max(0, duration);
		}
		elapsedMillis = 0;
		started = false;
		running = true;
		generation++;
		currentFrame = frameAt(0);
		if (currentFrame >= 0) {
			setCurrentTileIndex(frames[currentFrame]);
		}
	}

	public void stopAnimation() {
		running = false;
		generation++;
	}

	public void stopAnimation(final int tileIndex) {
		stopAnimation();
		setCurrentTileIndex(tileIndex);
	}

	/** The first frame with a duration whose span contains t, or the last such frame. */
	private int frameAt(final float t) {
		long end = 0;
		int last = -1;
		for (int i = 0; i < frameDurations.length; i++) {
			if (frameDurations[i] <= 0) {
				continue;
			}
			end += frameDurations[i];
			last = i;
			if (t < end) {
				return i;
			}
		}
		return last;
	}

	@Override
	protected void onManagedUpdate(final float secondsElapsed) {
		if (running) {
			advance(secondsElapsed * 1000);
		}
		super.onManagedUpdate(secondsElapsed);
	}

	private void advance(final float millis) {
		final int animation = generation;
		if (!started) {
			started = true;
			if (listener != null) {
				listener.onAnimationStarted(this, loopCount);
				if (animation != generation) {
					return;
				}
			}
		}
		elapsedMillis += millis;
		while (elapsedMillis >= totalDuration) {
			if (loopCount != LOOP_CONTINUOUS) {
				remainingLoopCount--;
			}
			final boolean finished = loopCount != LOOP_CONTINUOUS && remainingLoopCount < 0;
			if (listener != null) {
				listener.onAnimationLoopFinished(this, loopCount == LOOP_CONTINUOUS ? LOOP_CONTINUOUS : Math.max(0, remainingLoopCount), loopCount);
				if (animation != generation) {
					return;
				}
			}
			if (finished || totalDuration <= 0) {
				running = false;
				showFrame(frameAt(totalDuration), animation);
				if (animation == generation && listener != null) {
					listener.onAnimationFinished(this);
				}
				return;
			}
			elapsedMillis -= totalDuration;
		}
		showFrame(frameAt(elapsedMillis), animation);
	}

	private void showFrame(final int frame, final int animation) {
		if (frame < 0 || frame == currentFrame || animation != generation) {
			return;
		}
		final int old = currentFrame;
		currentFrame = frame;
		setCurrentTileIndex(frames[frame]);
		if (listener != null) {
			listener.onAnimationFrameChanged(this, old, frame);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite animatedSprite, int initialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite animatedSprite, int oldFrameIndex, int newFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite animatedSprite, int remainingLoopCount, int initialLoopCount);

		void onAnimationFinished(AnimatedSprite animatedSprite);
	}
}
