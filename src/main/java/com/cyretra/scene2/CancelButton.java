/*
 * Cancel button on the reset-progress overlay: a press plays the shared button sound if it is
 * loaded, and a release detaches the overlay from its scene and moves the overlay's stored entity
 * back to y = 0.
 */
package com.cyretra.scene2;

import com.cyretra.core.ResourceManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Cancel action for ResetProgressOverlay: removes the overlay and resets the given entity.
 */
final class CancelButton extends ButtonSprite {

	private ResourceManager resources;
	final ResetProgressOverlay overlay;
	final Scene scene;
	CancelButton(final ResetProgressOverlay overlay, final float pX, final float pY,
			final ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, ResourceManager resources, Scene scene) 
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.overlay = overlay;
		this.resources = resources;
		this.scene = scene;
	}

	@Override
	public boolean onAreaTouched( TouchEvent pSceneTouchEvent, 
								  float pTouchAreaLocalX,
								  float pTouchAreaLocalY) {
		super.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		
		if(pSceneTouchEvent.isActionUp()) {
			// The detach is queued to the engine's update thread rather than done inside the touch
			// callback, so the scene's child list changes between frames.
			resources.engine.runOnUpdateThread(new Runnable() {
				
				@Override
				public void run() {
					scene.detachChild(overlay);
					// Puts the entity passed to ResetProgressOverlay back at y = 0.
					overlay.entity.setY(0);
				}
			});
		}
		else if(pSceneTouchEvent.isActionDown()){
            if(ResourceManager.getInstance().soundBm != null) {
            	ResourceManager.getInstance().soundBm.play();
            }
        }
		// Every touch, including moves, is reported as handled.
		return true;
	}
}
