/*
 * Right-side touch area with fire on the left half and jump on the right. touchState (0 none, 1
 * fire, 2 jump) lets each half act only when the finger enters it. Fire sets fireHeld, and after
 * 0.7 s RunStartTimer switches to run speed; in form 2 the first fire press of a touch launches
 * one idle fireball from scene.items. Jump starts a repeating JumpHoldTimer and a 3.5 s
 * ReleaseDelayTimer. Lifting the finger clears all timers, resets both buttons and schedules
 * ResetDelayTimer.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.Fireball;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//the shoot area on the right at the bottom
final class ShootArea extends Rectangle
{
	final GameScene scene;
	private int touchState = 0;
	/**
	 * True on a fire press and false on jump or lift. ReleaseDelayTimer and ResetDelayTimer read
	 * it and set it true after switching to walk speed.
	 */
	boolean fireHeld = false;
	/**
	 * Allows one fireball per touch and is reset only when the finger lifts.
	 */
	private boolean firstPress = true;

	ShootArea(GameScene c1, float x, float y, float width, float height, VertexBufferObjectManager vertexBufferObjectManager)
	{
		// Fixed at (1020, 110), 360 by 160; with width 360, a local x below 180 is fire.
		super(1020, 110, 360, 160, vertexBufferObjectManager);
		this.scene = c1;

	}

	@Override
	public final boolean onAreaTouched(TouchEvent event, float x, float y) {
		super.onAreaTouched(event,x,y);

		switch (event.getAction()) {
		case TouchEvent.ACTION_UP://if finger lifted
			firstPress = true;
			touchState = 0;
			scene.jumpButton.setCurrentTileIndex(0);
			scene.fireButton.setCurrentTileIndex(0);
			// Removing the handlers ends the jump-hold repeat and any pending speed timers before
			// the reset timer is queued.
			clearUpdateHandlers();
			fireHeld = false;
			registerUpdateHandler(new TimerHandler(3.5f, new ResetDelayTimer(this)));
			break;
		case TouchEvent.ACTION_DOWN:
		case TouchEvent.ACTION_MOVE:
			if(x < this.getWidth()/2)//on the left half
			{
				if (touchState == 2 || touchState == 0)
				{
					scene.jumpButton.setCurrentTileIndex(0);
					scene.fireButton.setCurrentTileIndex(1);
					// Sliding from jump to fire cancels the jump-hold repeat and the release
					// timer.
					clearUpdateHandlers();
					touchState = 1;
					fireHeld = true;
					registerUpdateHandler(new TimerHandler(.7f, new RunStartTimer(this)));
					if (scene.player.form == 2 && firstPress)
					{
						firstPress = false;
						// Uses the first fireball whose body is inactive, then breaks. If all are
						// active, nothing is fired.
						for(int i = 0; i < scene.items.size(); i++)//loop through the fireballs
							{
							if(!scene.items.get(i).body.isActive())//if the box2d body isn't running
							{
								scene.player.shoot();
								if (scene.resources.shotSound != null)
									scene.resources.shotSound.play();//play the sound
								scene.items.get(i).setVisible(true);//make visible
								scene.items.get(i).body.setActive(true);//activate box2d body
								scene.items.get(i).setScale(0.8f);
								// flip is both the spawn offset in pixels and the horizontal
								// velocity: 25 to the right, -25 when the player is flipped to
								// face left.
								float flip;
								{
									flip = 25;
									scene.items.get(i).setFlippedHorizontal (false);
									if (scene.player.isFlippedHorizontal())
									{
										flip = -25;
										scene.items.get(i).setFlippedHorizontal (true);
									}
								}
								// Pixel positions are divided by 32 for the Box2D body. Player x
								// 320 with flip 25 places it at 345/32 = 10.78.
								scene.items.get(i).body.setTransform((scene.player.getX() + flip)/32, scene.player.getY()/32, 0);//move the fireball to the player
								scene.items.get(i).animate();
								scene.items.get(i).direction = flip;
								scene.items.get(i).stopAnimation();//stop the animation
								scene.items.get(i).setCurrentTileIndex(0);
								scene.items.get(i).body.setLinearVelocity(flip, 0);
								Fireball.onFired();
								GameScene.playEffect();
								break;//terminate the loop
							}
						}
					}
				}
			}
			else
			{
				if (touchState == 1 || touchState == 0)
				{
					// A pipe transition blocks jumping and leaves touchState unchanged, so a later
					// move event can try again.
					if (scene.player.transitioning)
						break;
					scene.jumpButton.setCurrentTileIndex(1);
					scene.fireButton.setCurrentTileIndex(0);
					touchState = 2;
					fireHeld = false;
					registerUpdateHandler(new TimerHandler(3.5f, new ReleaseDelayTimer(this)));//start the long hold callback
					// Fires every 0.01 s until the finger lifts or fire is pressed, since both
					// clear the handlers.
					registerUpdateHandler(new TimerHandler(0.01f, true, new JumpHoldTimer(this)));//start the repeating callback
					scene.player.jump(1);
				}
			}
			break;
		}
		return true;
	}
}
