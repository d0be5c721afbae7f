package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback that plays the block sound, skipping it when the sound is null.
 */
final class BlockObjectSprite$2 implements ITimerCallback {
    private BlockObjectSprite owner;

    BlockObjectSprite$2(BlockObjectSprite o) {
        owner = o;
    }

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        // Null check guards against a missing sound resource.
        if (owner.owningScene.resources.blockSound != null) {
            owner.owningScene.resources.blockSound.play();
        }
    }
}
