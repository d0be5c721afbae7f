package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * One-shot timer that repeats the player action while fire is still held and the player is not
 * swimming.
 */
final class RepeatFireTimer implements ITimerCallback {

	private ShootArea owner;
	RepeatFireTimer(ShootArea o)
	{
		owner = o;
	}
	public final void onTimePassed(TimerHandler arg0)
	{
		if(owner.fireHeld && !owner.scene.player.swimming)
			owner.scene.player.useRunSpeed();
	}
}
