// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Runs its modifier loopCount times (LOOP_CONTINUOUS: forever), resetting it before each new
 * iteration, so the inner modifier's listener fires on every iteration. The loop's own listener
 * fires once at the start and once at the end. An iteration that takes no time ends the update.
 */
public class LoopEntityModifier extends EntityModifier {
	public static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier modifier;
	private final int loopCount;
	private int loop;
	private float secondsElapsed;

	public LoopEntityModifier(final IEntityModifier modifier) {
		this(modifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier modifier, final int loopCount) {
		this(modifier, loopCount, null);
	}

	public LoopEntityModifier(final IEntityModifier modifier, final int loopCount, final IEntityModifierListener listener) {
		super(listener);
		this.modifier = modifier;
		this.loopCount = loopCount;
	}


	@Override
	public float onUpdate(final float elapsed, final IEntity item) {
		if (finished) {
			return 0;
		}
		if (!started) {
			onModifierStarted(item);
			if (loopCount == 0) {
				onModifierFinished(item);
				return 0;
			}
		}
		float remaining = elapsed;
		while (!finished) {
			final float used = modifier.onUpdate(remaining, item);
			remaining -= used;
			if (!modifier.isFinished()) {
				break;
			}
			loop++;
			if (loopCount != LOOP_CONTINUOUS && loop >= loopCount) {
				onModifierFinished(item);
				break;
			}
			modifier.reset();
			if (used <= 0) {
				break;
			}
		}
		secondsElapsed += elapsed - remaining;
		return elapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		loop = 0;
		secondsElapsed = 0;
		modifier.reset();
	}
}
