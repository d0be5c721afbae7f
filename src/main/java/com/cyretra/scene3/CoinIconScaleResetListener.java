/*
 * Listener for a scale modifier on the scene's coin icon; only the finish callback acts.
 */
package com.cyretra.scene3;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Puts coinIcon back to scale 1 when its scale modifier finishes.
 */
final class CoinIconScaleResetListener implements IEntityModifier.IEntityModifierListener {

	private GameScene scene;

	CoinIconScaleResetListener(GameScene s) {
		scene = s;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// The icon ends at normal size whatever scale the modifier stopped on.
		scene.coinIcon.setScale(1);				
	}

}
