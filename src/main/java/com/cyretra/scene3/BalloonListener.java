/*
 * Waits for a balloon's rise to finish. It then attaches a per-frame handler to the same balloon
 * sprite, which checks whether the player has landed on it. The owner box gives that handler
 * access to the scene.
 */
package com.cyretra.scene3;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

final class BalloonListener implements IEntityModifier.IEntityModifierListener {
	final TmxItemSprite owner;
	final Sprite sprite;

	BalloonListener(TmxItemSprite o, Sprite sprite) {
		this.owner = o;
		this.sprite = sprite;
	}

	public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
		sprite.registerUpdateHandler(new BalloonListenerUpdateHandler(this));
	}

	public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
	}
}
