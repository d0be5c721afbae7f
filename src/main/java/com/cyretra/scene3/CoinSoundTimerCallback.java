/*
 * Timer callback that plays the coin sound when its delay ends. ObjectItemSprite registers it 0.1
 * s after a coin hit, so the sound plays twice. Nothing plays if the sound is null.
 */
package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class CoinSoundTimerCallback implements ITimerCallback {
    private ObjectItemSprite owner;

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {

        if (this.owner.gameScene.resources.coinSound != null) {
            this.owner.gameScene.resources.coinSound.play();
        }
    }

    CoinSoundTimerCallback(ObjectItemSprite parent) {
        this.owner = parent;
    }
}
