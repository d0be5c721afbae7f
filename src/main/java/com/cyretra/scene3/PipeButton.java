package com.cyretra.scene3;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//the pipe button
final class PipeButton extends ButtonSprite
{
	private GameScene scene;

	/**
	 * The y argument is ignored and the button is always placed at y 20.
	 */
	PipeButton(GameScene scene, float x, float y, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(x, 20, textureRegion, vertexBufferObjectManager);
		this.scene = scene;
	}

	@Override
	public final boolean onAreaTouched(TouchEvent event, float x, float y)
	{
		super.onAreaTouched(event,x,y);

		// Only press and release are handled; moves and cancels just return true.
		switch (event.getAction()) {
		case TouchEvent.ACTION_DOWN:

			// The player crouches on every press, even where no pipe can be entered.
			scene.player.crouch();

			// An entry pipe leads down into the area, otherwise the player leaves it; waterArea
			// (a water area) switches swimming on or off.
			if ((scene.onPipe))//if the player stands on a pipe
			{
				if ((scene.onEntryPipe))//if it is the entry pipe
				{
					// Only the entry-pipe branch clears the pipe flags before the transition; the
					// exit branch leaves them as they are.
					scene.clearPipeFlags();
					scene.player.exitLevelDown(scene.areaEntryX, scene.levelEndX, scene, scene.areaEndX);
					if (scene.waterArea)
						scene.player.swimming = true;
				}
				else
				{
					scene.player.exitLevel(scene.returnPipeX, scene.returnPipeTmxY, scene.levelEndX, scene);
					if (scene.waterArea)
						scene.player.swimming = false;
				}
			}
			break;
		case TouchEvent.ACTION_UP://if the button is released
			// On release a grounded player stands up again, unless a pipe transition is running.
			if (!scene.player.transitioning && scene.player.grounded>0 )
				scene.player.setIdleTile();
		}
		return true;
	}
}
