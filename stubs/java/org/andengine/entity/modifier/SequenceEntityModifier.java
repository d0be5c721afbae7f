// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Runs its modifiers one after another; time left over when one finishes goes to the next in the
 * same update. Its own listener fires when the first starts and when the last finishes.
 */
public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] modifiers;
	private int index;
	private float secondsElapsed;

	public SequenceEntityModifier(final IEntityModifier... modifiers) {
		this(null, modifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener listener, final IEntityModifier... modifiers) {
		super(listener);
		this.modifiers = modifiers.clone();
	}

	@Override
	public float onUpdate(final float elapsed, final IEntity item) {
		if (finished) {
			return 0;
		}
		if (!started) {
			onModifierStarted(item);
		}
		float remaining = elapsed;
		while (!finished) {
			if (index >= modifiers.length) {
				onModifierFinished(item);
				break;
			}
			final IEntityModifier current = modifiers[index];
			remaining -= current.onUpdate(remaining, item);
			if (!current.isFinished()) {
				break;
			}
			index++;
		}
		secondsElapsed += elapsed - remaining;
		return elapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		index = 0;
		secondsElapsed = 0;
		for (final IEntityModifier modifier : modifiers) {
			modifier.reset();
		}
	}
}
