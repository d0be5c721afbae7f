/*
 * Modifier listener that fades its text from alpha 1 to 0 in 0.3 seconds when the modifier it is
 * attached to finishes; FlagPoleHandler chains it after the bonus text rises.
 */
package com.cyretra.scene3;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

final class TextFadeListener implements IEntityModifier.IEntityModifierListener {

	private Text text;

	TextFadeListener(FlagPoleHandler scoreUpdateHandler, Text t) {
		text = t;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {

	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) {
		text.registerEntityModifier(new AlphaModifier(0.3f, 1, 0));

	}

}
