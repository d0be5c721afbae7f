/*
 * ShootArea schedules this 3.5 s after a jump press. If fire is not held then, it drops the player
 * to walk speed and sets fireHeld true.
 */
package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class ReleaseDelayTimer implements ITimerCallback {

	private ShootArea owner;
	ReleaseDelayTimer(ShootArea o)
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
