package com.cyretra.scene3;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//the jump button
final class JumpButton extends ButtonSprite
{
	private GameScene scene;

	/**
	 * The y argument is ignored and the button is always placed at y 20.
	 */
	JumpButton(GameScene c1, float x, float y, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(x, 20, textureRegion, vertexBufferObjectManager);
		this.scene = c1;
	}

	@Override
	public final boolean onAreaTouched(TouchEvent event, float x, float y)
	{
		super.onAreaTouched(event,x,y);

		switch (event.getAction()) {
		case TouchEvent.ACTION_DOWN:

			// The player crouches on every press, even where no pipe can be entered.
			scene.player.playDeathAnimation();

			// A ready entry pipe leads down into the area, otherwise the player leaves it; jumpFlag
			// (a water area) switches swimming on or off.
			if ((scene.jumpEnabled))//if jumping is enabled
			{
				if ((scene.doubleJumpReady))//if double jump is ready
				{
					scene.useDoubleJump();
					scene.player.exitLevelDown(scene.jumpForceA, scene.jumpParams, scene, scene.jumpForceB);
					if (scene.jumpFlag)
						scene.player.special = true;
				}
				else
				{
					scene.player.exitLevel(scene.jumpForceC, scene.jumpForceD, scene.jumpParams, scene);
					if (scene.jumpFlag)
						scene.player.special = false;
				}
			}
			break;
		case TouchEvent.ACTION_UP://if jump button released
			// On release a grounded player stands up again, unless a pipe transition is running.
			if (!scene.player.transitioning && scene.player.grounded>0 )
				scene.player.setIdleTile();
		}
		return true;
	}
}
