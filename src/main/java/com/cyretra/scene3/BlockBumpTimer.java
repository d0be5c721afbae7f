package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback that bumps the owner block again (markBlockUsed(false)) once the delay passes.
 */
final class BlockBumpTimer implements ITimerCallback {
    private BlockObjectSprite owner;

    BlockBumpTimer(BlockObjectSprite o) {
        owner = o;
    }

    /**
     * Runs on each expiry of its TimerHandler, so a repeating timer calls markBlockUsed(false)
     * each time.
     */
    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        owner.markBlockUsed(false);
    }
}
