/*
 * ShootArea schedules this 3.5 s after the finger lifts. If fire is still not held then, it puts
 * the player on walk speed and sets fireHeld true.
 */
package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class ResetDelayTimer implements ITimerCallback {

	private ShootArea owner;
	ResetDelayTimer(ShootArea o)
	{
		owner = o;
	}
	public final void onTimePassed(TimerHandler arg0)
	{
		if(!owner.fireHeld){
			owner.scene.player.useWalkSpeed();
			owner.fireHeld = true;
		}
	}
}
