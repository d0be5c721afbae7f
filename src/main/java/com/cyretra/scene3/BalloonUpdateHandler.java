/*
 * Watches a risen balloon every frame. The first time a living player overlaps it with the
 * player's Y above the balloon's lower edge (balloon Y minus half its height), the balloon is sent
 * to Y 900 over two seconds and the player follows it through moveToSprite, using bounds taken
 * from the scene.
 */
package com.cyretra.scene3;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.MoveYModifier;

final class BalloonUpdateHandler implements IUpdateHandler {
    private boolean triggered;
    private BalloonMoveListener owner;

    @Override
    public final void onUpdate(float pSecondsElapsed) {

        if ((!this.triggered) && (this.owner.balloon.collidesWith(this.owner.owner.gameScene.player)) && (this.owner.owner.gameScene.player.getY() > this.owner.balloon.getY() - this.owner.balloon.getHeight() / 2.0F) && (!this.owner.owner.gameScene.player.dead)) {
            // Set first so that later frames skip the whole check; the handler stays registered
            // but never fires again.
            this.triggered = true;
            Log.e("aa", "balon");
            this.owner.balloon.registerEntityModifier(new MoveYModifier(2.0F, this.owner.balloon.getY(), 900.0F));
            this.owner.owner.gameScene.player.moveToSprite(this.owner.balloon, 2.0F, this.owner.owner.gameScene.areaEntryX, 500.0F, this.owner.owner.gameScene.levelEndX, this.owner.owner.gameScene.areaEndX);
        }
    }

    @Override
    public final void reset() {
    }

    BalloonUpdateHandler(BalloonMoveListener pModifierListener) {
        this.owner = pModifierListener;
        this.triggered = false;
    }
}
