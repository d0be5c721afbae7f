package com.cyretra.scene3;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.MoveYModifier;

/**
 * Launches the player once, when they touch the balloon and are above its lower half-height line.
 */
final class BalloonUpdateHandler implements IUpdateHandler {
    private boolean triggered;
    private BalloonMoveListener owner;

    @Override
    public final void onUpdate(float pSecondsElapsed) {

        if ((!this.triggered) && (this.owner.balloon.collidesWith(this.owner.owner.gameScene.player)) && (this.owner.owner.gameScene.player.getY() > this.owner.balloon.getY() - this.owner.balloon.getHeight() / 2.0F) && (!this.owner.owner.gameScene.player.dying)) {
            // Setting triggered first keeps later frames from launching again while the balloon
            // leaves.
            this.triggered = true;
            Log.e("aa", "balon");
            // The balloon flies off to y 900 over 2 s.
            this.owner.balloon.registerEntityModifier(new MoveYModifier(2.0F, this.owner.balloon.getY(), 900.0F));
            this.owner.owner.gameScene.player.launch(this.owner.balloon, 2.0F, this.owner.owner.gameScene.launchImpulse, 500.0F, this.owner.owner.gameScene.launchBodyDef, this.owner.owner.gameScene.launchFilter);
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
