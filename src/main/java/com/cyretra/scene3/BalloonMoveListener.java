/*
 * Ties a balloon's rise to its pickup check. When the move modifier that carries the balloon
 * upward finishes, a per-frame BalloonUpdateHandler is attached to the balloon to watch for the
 * player; the start callback does nothing.
 */
package com.cyretra.scene3;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

final class BalloonMoveListener implements IEntityModifier.IEntityModifierListener {
    final ObjectItemSprite owner;
    final Sprite balloon;

    @Override
    public final void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        this.balloon.registerUpdateHandler(new BalloonUpdateHandler(this));
    }

    @Override
    public final void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    }

    BalloonMoveListener(ObjectItemSprite object, Sprite sprite) {
        this.owner = object;
        this.balloon = sprite;
    }
}
