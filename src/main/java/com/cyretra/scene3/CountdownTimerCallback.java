/*
 * Timer callback that runs the level countdown: each tick while the level is not finished, it
 * shows timeLeft and then decrements it, and at 0 or below it calls timeExpired instead of
 * updating the text.
 */
package com.cyretra.scene3;

import com.alljungleadventure.jupper.R;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

final class CountdownTimerCallback implements ITimerCallback {

	private boolean hurryShown;
	private GameScene scene;

	CountdownTimerCallback(GameScene s) {
		scene = s;
		hurryShown=false;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		if(!scene.finished)
		{
			if(scene.timeLeft>0)
			{
				// At 50 or less the hurry warning runs once: a looping pulse on the timer text
				// that is never removed, a text on the overlay and a sound. Example: a tick with
				// timeLeft 51 shows 51, and the next shows 50 and starts the warning.
				if(scene.timeLeft<=50 && !hurryShown)
				{
					scene.timerText.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.9f, 1.0f, 1.1f), new ScaleModifier(0.9f, 1.1f, 1.0f))));
					hurryShown=true;
					final Text hurry = new Text(600, 450, scene.resources.font, scene.resources.activity.getString(R.string.hurry_up), scene.vertexBufferObjectManager);
					scene.overlay.attachChild(hurry);
					if(scene.resources.runningTimeSound!=null)
						scene.resources.runningTimeSound.play();
					// Two seconds later the hurry text fades from alpha 1 to 0 over 5 seconds; it
					// stays attached.
					scene.registerEntityModifier(new DelayModifier(2f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							hurry.registerEntityModifier(new AlphaModifier(5, 1, 0));						
						}
					}));
				}
				
				scene.timerText.setText(scene.resources.activity.getString(R.string.time)+"\n"+scene.timeLeft);
			}
			else
				scene.timeExpired(true, true);
			scene.timeLeft--;
		}
	}

}
