/*
 * Plays the scene's coin sound when its timer fires, and does nothing if coinSound was not loaded;
 * it holds no state beyond the owning block.
 */
package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class BlockCoinTimerCallback implements ITimerCallback {
    private BlockObjectSprite owner;

    BlockCoinTimerCallback(BlockObjectSprite o) {
        owner = o;
    }

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        if (owner.gameScene.resources.coinSound != null) {
            owner.gameScene.resources.coinSound.play();
        }
    }
}
