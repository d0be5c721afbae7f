/*
 * Pause button. On release it moves the on-screen controls away, pauses any current music and
 * opens the pause overlay with that music. On press it plays the click sound if it is loaded.
 */
package com.cyretra.scene3;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class PauseButton extends ButtonSprite {

	private GameScene scene;

	PauseButton(GameScene c1, float x, float y, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager)
	{
		// The button is placed at (80, 650).
		super(80, 650, textureRegion, vertexBufferObjectManager);
		this.scene = c1;
	}

	@Override
	public final boolean onAreaTouched(TouchEvent event, float x, float y) {
		if (event.isActionUp())//if released
		{
			// Y -1000 puts the controls off screen while the pause overlay is up.
			scene.controls.setY(-1000);
			if (scene.currentMusic != null)
			{
				// Any exception from pausing is swallowed so the pause menu still opens.
				try
				{
					scene.currentMusic.pause();
				}
				catch (Exception e)
				{
				}

			}
			scene.setChildScene(new PauseScene(scene.camera, scene.resources, scene.vertexBufferObjectManager, scene, scene.engine, scene.level, scene.currentMusic), false, true, true);//show the pause menu
			if (scene.currentMusic != null)
				scene.currentMusic.pause();
		}
		else if (event.isActionDown())
		{
			if (scene.resources.clickSound != null)
				scene.resources.clickSound.play();//play sound
		}

		// The ButtonSprite base handling runs after the custom logic, so the button's pressed and
		// normal states still follow the touch.
		return super.onAreaTouched(event, x, y);
	}

}
