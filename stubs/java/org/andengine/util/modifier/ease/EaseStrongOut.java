// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.util.modifier.ease;

/** Quintic ease-out: fast start, slow finish. */
public final class EaseStrongOut implements IEaseFunction {
	private static final EaseStrongOut INSTANCE = new EaseStrongOut();

	private EaseStrongOut() {
	}

	public static EaseStrongOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float secondsElapsed, final float duration) {
		if (duration <= 0) {
			return 1;
		}
		final float t = 1 - secondsElapsed / duration;
		return 1 - t * t * t * t * t;
	}
}
