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

			// The player hears every press, even when jumping is disabled.
			scene.player.onJumpPressed();

			// A ready double jump is used in place of a normal jump; jumpFlag decides whether
			// doubleJumped is then recorded.
			if ((scene.jumpEnabled))//if jumping is enabled
			{
				if ((scene.doubleJumpReady))//if double jump is ready
				{
					scene.useDoubleJump();
					scene.player.doubleJump(scene.jumpForceA, scene.jumpParams, scene, scene.jumpForceB);
					if (scene.jumpFlag)
						scene.player.doubleJumped = true;
				}
				else
				{
					scene.player.jump(scene.jumpForceC, scene.jumpForceD, scene.jumpParams, scene);
					if (scene.jumpFlag)
						scene.player.doubleJumped = false;
				}
			}
			break;
		case TouchEvent.ACTION_UP://if jump button released
			// Release is only passed on when the jump is not locked and ammoCount is positive.
			if (!scene.player.jumpLocked && scene.player.ammoCount>0 )
				scene.player.releaseJump();
		}
		return true;
	}
}
