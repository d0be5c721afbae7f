// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Does nothing for its duration (its listener marks the time). */
public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(final float duration) {
		this(duration, null);
	}

	public DelayModifier(final float duration, final IEntityModifierListener listener) {
		super(duration, listener, null);
	}

	@Override
	protected void onSetValues(final IEntity item, final float percentage) {
	}
}
