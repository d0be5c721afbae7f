package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * One-shot timer that switches the player to run speed while fire is still held and the player is not
 * swimming.
 */
final class RunStartTimer implements ITimerCallback {

	private ShootArea owner;
	RunStartTimer(ShootArea o)
	{
		owner = o;
	}
	public final void onTimePassed(TimerHandler arg0)
	{
		// fireHeld is read when the timer fires, so releasing fire before then never switches to
		// run speed.
		if(owner.fireHeld && !owner.scene.player.swimming)
			owner.scene.player.useRunSpeed();
	}
}
