/*
 * Makes a block's balloon sprite rideable once its movement modifier finishes, by attaching a
 * BlockBalloonUpdateHandler that reaches the scene through owner and the balloon through sprite.
 */
package com.cyretra.scene3;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

final class BlockBalloonMoveListener implements IEntityModifier.IEntityModifierListener {
    /**
     * Package-visible so BlockBalloonUpdateHandler can read owner.gameScene and sprite directly.
     */
    final BlockObjectSprite owner;
    final Sprite sprite;

    BlockBalloonMoveListener(BlockObjectSprite o, Sprite s) {
        owner = o;
        sprite = s;
    }

    @Override
    public final void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
    }

    @Override
    public final void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
        // Registered only on finish, so the balloon cannot be boarded while it is still moving.
        sprite.registerUpdateHandler(new BlockBalloonUpdateHandler(this));
    }
}
