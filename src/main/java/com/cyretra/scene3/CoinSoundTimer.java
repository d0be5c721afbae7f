/*
 * Timer callback that plays the coin sound again when it fires, unless that sound is not loaded.
 * TmxItemSprite schedules it 0.1 s after a coin box opens.
 */
package com.cyretra.scene3;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class CoinSoundTimer implements ITimerCallback {

	private TmxItemSprite owner;
	CoinSoundTimer(TmxItemSprite tmxItemSprite)
	{
		this.owner = tmxItemSprite;
	}
	public final void onTimePassed(TimerHandler arg0)
	{
		if (owner.scene.resources.coinSound != null)
			owner.scene.resources.coinSound.play();
	}
}
