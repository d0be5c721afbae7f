/*
 * Listener for a scale modifier on the scene's score text; only the finish callback acts.
 */
package com.cyretra.scene3;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Puts scoreTextEntity back to scale 1 when its scale modifier finishes.
 */
final class ScoreTextScaleResetListener implements IEntityModifier.IEntityModifierListener {

	private GameScene scene;

	ScoreTextScaleResetListener(GameScene s) {
		scene = s;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// The score text ends each pulse at normal size whatever scale the modifier stopped on.
		scene.scoreTextEntity.setScale(1);
	}

}
