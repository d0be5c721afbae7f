/*
 * Left-side touch pad that turns finger position into walking. The left half runs the player left,
 * the right half runs right, and lifting the finger stops movement. touchState (0 none, 1 left, 2
 * right) makes the start-moving calls happen only when the side changes, not on every move event.
 * The arrow tiles mirror the active side.
 */
package com.cyretra.scene3;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//the direction pad on the left
final class DirectionPad extends Rectangle
{
	private GameScene scene;
	private int touchState = 0;

	DirectionPad(GameScene c1, float x, float y, float width, float height, VertexBufferObjectManager vertexBufferObjectManager)
	{
		// The pad sits at (180, 150) with size 400 by 160.
		super(180, 150, 400, 160, vertexBufferObjectManager);
		this.scene = c1;

	}

	@Override
	public final boolean onAreaTouched(TouchEvent event, float x, float y)
	{
		super.onAreaTouched(event,x,y);

		switch (event.getAction()) {
		case TouchEvent.ACTION_UP://if the player picked his finger
			// Reset to 0 so the next touch on either half restarts movement.
			touchState = 0;
			scene.player.stopMovement();
			scene.rightArrow.setCurrentTileIndex(0);
			scene.leftArrow.setCurrentTileIndex(0);

			break;
		case TouchEvent.ACTION_DOWN://if started or changed touch state
		case TouchEvent.ACTION_MOVE:
			// x is local to the pad, so with width 400 a touch at x 150 goes left and one at 250
			// goes right.
			if (x < this.getWidth()/2)
			{
				if (touchState == 2 || touchState == 0)
				{
					scene.rightArrow.setCurrentTileIndex(0);
					scene.leftArrow.setCurrentTileIndex(1);
					touchState = 1;
					scene.player.startMoving(false);
					scene.player.playRunAnimation();
				}
			}
			else
			{
				if (touchState == 1 || touchState == 0)
				{
					scene.rightArrow.setCurrentTileIndex(1);
					scene.leftArrow.setCurrentTileIndex(0);
					touchState = 2;
					scene.player.startMoving(true);
					scene.player.playRunAnimation();
				}
			}
			break;
		}
		// Returning true consumes every touch on the pad.
		return true;
	}

}
