package com.cyretra.scene2;

import android.content.Context;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Confirm action for ResetProgressOverlay: wipes level progress and returns to the level select.
 */
final class ConfirmButton extends ButtonSprite {

	private ResourceManager resources;
	private Scene scene;
	
	ConfirmButton(final ResetProgressOverlay overlay, final float pX, final float pY,
			final ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, Scene scene, ResourceManager resources) 
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.scene = scene;
		this.resources = resources;
	}

	@Override
	public boolean onAreaTouched( TouchEvent pSceneTouchEvent, 
								  float pTouchAreaLocalX,
								  float pTouchAreaLocalY) {
		// The return value is ignored; this always returns true below, so the touch is consumed.
		super.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		
		// On release, clears every entry in the "levels" preferences, including all stored scores
		// and stars, then clears the scene before showing the level select.
		if(pSceneTouchEvent.isActionUp()) {
			(ResourceManager.getInstance().activity).getSharedPreferences("levels", Context.MODE_PRIVATE).edit().clear().commit();
			ResourceManager.getInstance().clearScene(scene);
			SceneManager.getInstance().showLevelSelect(resources.engine);
		}
		else if(pSceneTouchEvent.isActionDown()){
            if(ResourceManager.getInstance().soundBm != null) {
            	ResourceManager.getInstance().soundBm.play();
            }
        }
		return true;
	}
}
