/*
 * Retry button for the end-of-level dialog: a press plays the button sound and marks it pressed,
 * and the matching release, if the dialog is ready, resets the camera, cleans up the game scene
 * and restarts the same level through SceneManager.
 */
package com.cyretra.scene2;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.cyretra.scene3.GameScene;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class RetryButton extends ButtonSprite {

	private ResourceManager resources;
	private boolean pressed = false;
	private LevelFinishedDialog dialog;
	private GameScene scene;
	private int levelNumber;
	
	RetryButton(final LevelFinishedDialog dialog, final float centerX, final float pY,
			final ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, ResourceManager resources, GameScene scene, int levelNumber) 
	{
		// Placed at y = -20 whatever pY is passed.
		super(centerX, - 20, pTiledTextureRegion, pVertexBufferObjectManager);
		this.dialog = dialog;
		this.resources = resources;
		this.scene = scene;
		this.levelNumber = levelNumber;
	}

	@Override
	public boolean onAreaTouched( TouchEvent pSceneTouchEvent,
								  float pTouchAreaLocalX,
								  float pTouchAreaLocalY) {
		super.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		
		if(pSceneTouchEvent.isActionDown()) {
        	if(ResourceManager.getInstance().soundBm != null) {
        		ResourceManager.getInstance().soundBm.play();
        	}
        	this.pressed = true;
        	return true;
        } else if (pSceneTouchEvent.isActionUp()) {
        	if(!this.pressed)
        		return true;
        	// Cleared on release, so each restart needs a new press on this button.
        	this.pressed = false;
			if(this.dialog.ready) {
				resources.camera.setBounds(0, 0, 1200, 704); 
			    resources.camera.setChaseEntity(null);
			    // Centers on the middle of the 1200 by 704 bounds before the level restarts.
			    resources.camera.setCenter(600, 352);
				scene.cleanUp();
				ResourceManager.getInstance().loading = false;
				// Restarts the level number given at construction, the one passed to showResult.
				SceneManager.getInstance().startLevel(resources.engine, this.levelNumber);
			}
        	return true;

		}
		 return true;
	}
}
