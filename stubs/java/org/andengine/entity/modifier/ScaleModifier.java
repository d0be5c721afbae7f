// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends DurationEntityModifier {
	private final float fromX, toX, fromY, toY;

	public ScaleModifier(final float duration, final float from, final float to) {
		this(duration, from, to, from, to, null, null);
	}

	public ScaleModifier(final float duration, final float from, final float to, final IEntityModifierListener listener) {
		this(duration, from, to, from, to, listener, null);
	}

	public ScaleModifier(final float duration, final float from, final float to, final IEaseFunction easeFunction) {
		this(duration, from, to, from, to, null, easeFunction);
	}

	public ScaleModifier(final float duration, final float fromX, final float toX, final float fromY, final float toY) {
		this(duration, fromX, toX, fromY, toY, null, null);
	}

	public ScaleModifier(final float duration, final float fromX, final float toX, final float fromY, final float toY, final IEntityModifierListener listener, final IEaseFunction easeFunction) {
		super(duration, listener, easeFunction);
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	@Override
	protected void onSetInitialValues(final IEntity item) {
		item.setScale(fromX, fromY);
	}

	@Override
	protected void onSetValues(final IEntity item, final float percentage) {
		item.setScale(fromX + (toX - fromX) * percentage, fromY + (toY - fromY) * percentage);
	}
}
