// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * A modifier running for a duration. The first update takes the initial values and fires
 * onModifierStarted; each update writes the eased values; when the time is up it writes the end
 * values and fires onModifierFinished. A duration of zero or less finishes on the first update.
 */
public abstract class DurationEntityModifier extends EntityModifier {
	protected final float duration;
	private final IEaseFunction easeFunction;
	private float secondsElapsed;

	protected DurationEntityModifier(final float duration, final IEntityModifierListener listener, final IEaseFunction easeFunction) {
		super(listener);
		this.duration = duration;
		this.easeFunction = easeFunction == null ? EaseLinear.getInstance() : easeFunction;
	}

	/** Called on the first update, before onModifierStarted. */
	protected void onSetInitialValues(final IEntity item) {
	}

	/** Writes the values for the given 0..1 (eased) progress. */
	protected abstract void onSetValues(IEntity item, float percentage);

	@Override
	public float onUpdate(final float elapsed, final IEntity item) {
		if (finished) {
			return 0;
		}
		if (!started) {
			onSetInitialValues(item);
			onModifierStarted(item);
			if (finished) {
				return 0;
			}
		}
		final float remaining = Math.max(0, duration - secondsElapsed);
		final float used;
		if (elapsed >= remaining) {
			used = remaining;
			secondsElapsed = Math.max(duration, 0);
			onSetValues(item, 1);
			onModifierFinished(item);
		} else {
			used = elapsed;
			secondsElapsed += elapsed;
			onSetValues(item, easeFunction.getPercentage(secondsElapsed, duration));
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		secondsElapsed = 0;
	}
}
