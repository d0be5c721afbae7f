// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.util.modifier.ease;

/** Elastic ease-out: overshoots and settles at 1 with a decaying wobble. */
public final class EaseElasticOut implements IEaseFunction {
	private static final EaseElasticOut INSTANCE = new EaseElasticOut();

	private EaseElasticOut() {
	}

	public static EaseElasticOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float secondsElapsed, final float duration) {
		if (duration <= 0 || secondsElapsed >= duration) {
			return 1;
		}
		if (secondsElapsed <= 0) {
			return 0;
		}
		final double t = secondsElapsed / duration;
		final double period = 0.3;
		return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 4) * (2 * Math.PI) / period) + 1);
	}
}
