// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Turns the entity by a number of degrees relative to its rotation when it starts. */
public class RotationByModifier extends DurationEntityModifier {
	private final float delta;
	private float start;

	public RotationByModifier(final float duration, final float delta) {
		this(duration, delta, null, null);
	}

	public RotationByModifier(final float duration, final float delta, final IEntityModifierListener listener, final IEaseFunction easeFunction) {
		super(duration, listener, easeFunction);
		this.delta = delta;
	}

	@Override
	protected void onSetInitialValues(final IEntity item) {
		start = item.getRotation();
	}

	@Override
	protected void onSetValues(final IEntity item, final float percentage) {
		// Here each update writes start plus the eased share of delta, so other rotation changes
		// during the run are overwritten. AndEngine adds each update's share to the current
		// rotation.
		item.setRotation(start + delta * percentage);
	}
}
