package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback that bumps the owner block again (markBlockUsed(false)) once the delay passes.
 */
final class BlockGameOverTimer implements ITimerCallback {
    private BlockObjectSprite owner;

    BlockGameOverTimer(BlockObjectSprite o) {
        owner = o;
    }

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        owner.markBlockUsed(false);
    }
}
