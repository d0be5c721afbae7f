// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.debug.Debug;

/** Counts frames and logs the frame rate every 5 seconds. */
public class FPSLogger implements IUpdateHandler {
	private float seconds;
	private int frames;

	public FPSLogger() {
	}

	@Override
	public void onUpdate(final float secondsElapsed) {
		frames++;
		seconds += secondsElapsed;
		if (seconds >= 5) {
			Debug.d(String.format("FPS: %.2f", frames / seconds));
			reset();
		}
	}

	@Override
	public void reset() {
		frames = 0;
		seconds = 0;
	}
}
