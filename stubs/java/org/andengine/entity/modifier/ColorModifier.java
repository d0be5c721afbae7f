// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

import org.andengine.util.adt.color.Color;

/** Fades red, green and blue from one colour to another (the colours are copied; alpha is kept). */
public class ColorModifier extends DurationEntityModifier {
	private final Color from, to;

	public ColorModifier(final float duration, final Color from, final Color to) {
		this(duration, from, to, null, null);
	}

	public ColorModifier(final float duration, final Color from, final Color to, final IEntityModifierListener listener, final IEaseFunction easeFunction) {
		super(duration, listener, easeFunction);
		this.from = new Color(from);
		this.to = new Color(to);
	}

	@Override
	protected void onSetInitialValues(final IEntity item) {
		onSetValues(item, 0);
	}

	@Override
	protected void onSetValues(final IEntity item, final float p) {
		item.setColor(from.getRed() + (to.getRed() - from.getRed()) * p, from.getGreen() + (to.getGreen() - from.getGreen()) * p, from.getBlue() + (to.getBlue() - from.getBlue()) * p);
	}
}
