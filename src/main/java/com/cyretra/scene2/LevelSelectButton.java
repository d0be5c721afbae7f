/*
 * Touch handling is press-then-release: a down event plays the sound and sets pressed, and only an
 * up event after it, with the dialog ready, leaves the game scene for the level select.
 */
package com.cyretra.scene2;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.cyretra.scene3.GameScene;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Level-select action: resets the camera and scene, picks the level group, then shows the level
 * select.
 */
final class LevelSelectButton extends ButtonSprite {

	private boolean pressed = false;
	
	private ResourceManager resources;
	private LevelFinishedDialog dialog;
	private int levelNumber;
	private GameScene scene;
	LevelSelectButton(final LevelFinishedDialog dialog, final float centerX, final float pY,
			final ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, ResourceManager resources, int levelNumber, GameScene scene) 
	{
		// Placed at y = -20 whatever pY is passed.
		super(centerX, - 20, pTiledTextureRegion, pVertexBufferObjectManager);
		this.dialog = dialog;
		this.resources = resources;
		this.levelNumber = levelNumber;
		this.scene = scene;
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
        } else if(pSceneTouchEvent.isActionUp()) {
        	// A release with no earlier press on this button is consumed without action.
        	if(!this.pressed)
    			return true;
            if(this.dialog.ready) {
                resources.camera.setHUD(null);
                // Resets the camera to fixed 1200 by 704 bounds, no chase entity and a center of
                // (600, 240) before the level select appears.
                resources.camera.setBounds(0, 0, 1200, 704); 
                resources.camera.setChaseEntity(null);
                resources.camera.setCenter(600, 240);
				// Group index from the level number: level 25 gives (25 - 1) / 20 = 1, level 20
				// gives 0.
				ResourceManager.getInstance().selectedIndex = (this.levelNumber-1) / 20;
				// Runs before the reset and the showLevelSelect call, while the chosen group index is
				// already set.
				ResourceManager.getInstance().warmUp();
            	scene.cleanUp();
            	ResourceManager.getInstance().loading = false;
                SceneManager.getInstance().showLevelSelect(resources.engine);
            }
        	
        	return true;
        }
		// Other events, such as moves, are also reported as handled.
		return true;
	}
}
