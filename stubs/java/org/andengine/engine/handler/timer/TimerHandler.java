// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * One-shot: fires once when timerSeconds have elapsed and stays registered (silent) until reset.
 * Auto-reset: fires once per timerSeconds elapsed, as many times per update as the time allows.
 */
public class TimerHandler implements IUpdateHandler {
	private float timerSeconds;
	private float secondsElapsed;
	private boolean autoReset;
	private boolean callbackTriggered;
	protected final ITimerCallback timerCallback;

	public TimerHandler(final float timerSeconds, final ITimerCallback timerCallback) {
		this(timerSeconds, false, timerCallback);
	}

	public TimerHandler(final float timerSeconds, final boolean autoReset, final ITimerCallback timerCallback) {
		this.timerSeconds = timerSeconds;
		this.autoReset = autoReset;
		this.timerCallback = timerCallback;
	}

	@Override
	public void onUpdate(final float elapsed) {
		if (autoReset) {
			secondsElapsed += elapsed;
			if (timerSeconds <= 0) {
				// A zero period would loop forever; it fires once per update instead.
				secondsElapsed = 0;
				timerCallback.onTimePassed(this);
				return;
			}
			while (autoReset && secondsElapsed >= timerSeconds) {
				secondsElapsed -= timerSeconds;
				timerCallback.onTimePassed(this);
			}
		} else if (!callbackTriggered) {
			secondsElapsed += elapsed;
			if (secondsElapsed >= timerSeconds) {
				callbackTriggered = true;
				timerCallback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		callbackTriggered = false;
		secondsElapsed = 0;
	}
}
