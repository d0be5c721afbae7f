/*
 * Checks every frame whether a living player has met the balloon from above. On the first such hit
 * it sends the balloon up to Y 900 over 2 s and carries the player along through moveToSprite,
 * using the scene's area bounds.
 */
package com.cyretra.scene3;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.MoveYModifier;

final class BalloonListenerUpdateHandler implements IUpdateHandler
{

	private BalloonListener owner;
	private boolean done;
	public void reset()
	{
	}
	BalloonListenerUpdateHandler(BalloonListener o)
	{
		this.owner = o;
		done = false;
	}
	public void onUpdate(float pSecondsElapsed)
	{
		// The player's Y must exceed the balloon's Y minus half its height: a balloon at 400 with
		// height 100 needs player Y above 350. done keeps this to a single ride.
		if((!done) && (this.owner.sprite.collidesWith(this.owner.owner.scene.player)) && (this.owner.owner.scene.player.getY() > this.owner.sprite.getY() - this.owner.sprite.getHeight()/2) && (!this.owner.owner.scene.player.dead))
		{
			this.done = true;
			Log.e("aa", "balon");
			this.owner.sprite.registerEntityModifier(new MoveYModifier(2, this.owner.sprite.getY(), 900));
			this.owner.owner.scene.player.moveToSprite(this.owner.sprite, 2.0F, this.owner.owner.scene.areaEntryX, 500.0F, this.owner.owner.scene.levelEndX, this.owner.owner.scene.areaEndX);
		}
	}
}
