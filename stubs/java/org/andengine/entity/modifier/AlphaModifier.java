// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends DurationEntityModifier {
	private final float from, to;

	public AlphaModifier(final float duration, final float from, final float to) {
		this(duration, from, to, null, null);
	}

	public AlphaModifier(final float duration, final float from, final float to, final IEntityModifierListener listener, final IEaseFunction easeFunction) {
		super(duration, listener, easeFunction);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void onSetInitialValues(final IEntity item) {
		item.setAlpha(from);
	}

	@Override
	protected void onSetValues(final IEntity item, final float percentage) {
		item.setAlpha(from + (to - from) * percentage);
	}
}
