package com.cyretra.scene3;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Button that opens the store for video coins; only the x argument is used and y is fixed at 668.
 */
final class PlusCoinsButton extends ButtonSprite {
	private GameScene scene;

	PlusCoinsButton(GameScene s, float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, 668, pTiledTextureRegion, pVertexBufferObjectManager);
		scene = s;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionUp())
		{
			// The HUD is hidden the same way as in GameSceneStoreButton. At y -5000 it stays off
			// screen until the store's back button puts it back.
			scene.camera.getHUD().setY(-5000);
			if(scene.currentMusic != null)
			{
				// An exception from this first pause is swallowed, and the unguarded pause below
				// runs as well.
				try{
					scene.currentMusic.pause();
				}catch(Exception ex) {}
			}
			if(scene.currentMusic!=null)scene.currentMusic.pause();
			// Opens the same store scene as GameSceneStoreButton, but the last argument is true and the
			// store flag and coins are not saved first.
			StoreScene store = new StoreScene(scene.camera, scene.resources, scene.vertexBufferObjectManager, scene, scene.engine, true, (scene.stage-1)/20, scene.currentMusic, true);
			scene.setChildScene(store, false, true, true);
		}
		else if(pSceneTouchEvent.isActionDown())
		{
			if(scene.resources.clickSound!=null) scene.resources.clickSound.play();
		}
		// The base handler runs after the store is opened, and its result is returned.
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

}
