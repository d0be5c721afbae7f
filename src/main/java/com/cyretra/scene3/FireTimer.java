package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Repeating timer callback that updates the player action every time it fires.
 */
final class FireTimer implements ITimerCallback {

	private ShootArea owner;
	FireTimer(ShootArea o)
	{
		owner = o;
	}
	public final void onTimePassed(TimerHandler arg0)
	{
		owner.scene.player.applyJumpHold();
	}
}
