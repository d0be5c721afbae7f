/*
 * Timer callback for a block that plays the coin sound once the delay passes; the null check skips
 * playback when coinSound is absent.
 */
package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class BlockCoinTimerCallbackAlt implements ITimerCallback {
    private BlockObjectSprite owner;

    BlockCoinTimerCallbackAlt(BlockObjectSprite o) {
        owner = o;
    }

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        if (owner.gameScene.resources.coinSound != null) {
            owner.gameScene.resources.coinSound.play();
        }
    }
}
