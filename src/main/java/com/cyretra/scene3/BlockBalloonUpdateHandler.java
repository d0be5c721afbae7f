/*
 * Polls the balloon each frame for a living player who touches it with a y above the balloon's
 * center minus half its height. On the first such frame it sends the balloon to y 900 and ties the
 * player's motion to it through moveToSprite.
 */
package com.cyretra.scene3;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.MoveYModifier;

final class BlockBalloonUpdateHandler implements IUpdateHandler {
    private BlockBalloonMoveListener owner;
    /**
     * Set once and never cleared, so the boarding fires at most once per handler.
     */
    private boolean done;

    BlockBalloonUpdateHandler(BlockBalloonMoveListener o) {
        owner = o;
        done = false;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onUpdate(float pSecondsElapsed) {
        if (!done && owner.sprite.collidesWith(owner.owner.gameScene.player) && owner.owner.gameScene.player.getY() > owner.sprite.getY() - (owner.sprite.getHeight() / 2.0f) && !owner.owner.gameScene.player.dead) {
            done = true;
            Log.e("aa", "balon");
            // The balloon's y runs from its current value to 900 over 2 seconds.
            owner.sprite.registerEntityModifier(new MoveYModifier(2.0f, owner.sprite.getY(), 900.0f));
            owner.owner.gameScene.player.moveToSprite(owner.sprite, 2.0f, owner.owner.gameScene.areaEntryX, 500.0f, owner.owner.gameScene.levelEndX, owner.owner.gameScene.areaEndX);
        }
    }
}
