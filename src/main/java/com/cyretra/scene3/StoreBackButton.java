/*
 * Close button of the store: on release it detaches the store from its parent scene and undoes
 * what StoreScene's constructor set up, unpausing the game and clearing openStoreScene. It then
 * resumes the music, hands the coin count back to the running game state and restores the HUD.
 */
package com.cyretra.scene3;

import com.cyretra.core.ResourceManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class StoreBackButton extends ButtonSprite {
	
	private StoreScene storeScene;

	StoreBackButton(final StoreScene storeScene, final float pX, final float pY, final ITiledTextureRegion cancelLabel, final VertexBufferObjectManager vbo) {
		
		super(600, 85, cancelLabel, vbo);

		this.storeScene = storeScene;
		
	}
	
	@Override
	public final boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		
		// Called first so the button's pressed and normal look still updates; the event is always
		// consumed, because the method returns true.
		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	    if (pSceneTouchEvent.isActionUp()) {
	    	
	    	//end subscene
	        this.storeScene.parentScene.clearChildScene();
	        
	        storeScene.game.isPaused = false;

	        if (storeScene.game.soundBm != null) {
	        	storeScene.game.soundBm.play();
	        }
	        // Clearing this reference mirrors the constructor, which stored the scene there.
	        storeScene.game.openStoreScene = null;
	        
	        if (storeScene.backgroundMusic != null) {
	        	storeScene.backgroundMusic.resume();
	        }

	        // Copies the store's coin count into gameState only when gameState exists and the level
	        // has not ended.
	        if (ResourceManager.getInstance().gameState != null && !ResourceManager.getInstance().levelEnded) {

	        	ResourceManager.getInstance().gameState.coins = storeScene.coins;
	        	ResourceManager.getInstance().gameState.save();
	        	ResourceManager.getInstance().gameState.updateHud();

	        }
	        
		    if (storeScene.hudMode) {
		    	
		    	storeScene.camera.getHUD().setY(0);
		    	
		    }
		    
            // The click sound is resumed only when the game reports that it has finished.
            if (storeScene.game.isFinished) {
                try {
                	storeScene.game.clickSound.resume();
                } catch (Exception e) {

                }
            }
            
	    }
		return true;
	}
 
}
