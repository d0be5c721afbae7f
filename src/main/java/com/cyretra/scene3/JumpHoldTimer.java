package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Repeating timer callback that keeps the jump boost going (applyJumpHold) every time it fires.
 */
final class JumpHoldTimer implements ITimerCallback {

	private ShootArea owner;
	JumpHoldTimer(ShootArea o)
	{
		owner = o;
	}
	public final void onTimePassed(TimerHandler arg0)
	{
		// Nothing here checks whether jump is still held. Each firing applies the boost until the
		// handler stops firing.
		owner.scene.player.applyJumpHold();
	}
}
