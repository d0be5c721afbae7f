package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback that calls the owner's access method with false once the delay passes.
 */
final class BlockObjectSprite$8 implements ITimerCallback {
    private BlockObjectSprite owner;

    BlockObjectSprite$8(BlockObjectSprite o) {
        owner = o;
    }

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        BlockObjectSprite.access$900(owner, false);
    }
}
