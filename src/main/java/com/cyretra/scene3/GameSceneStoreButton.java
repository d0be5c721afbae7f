/*
 * Store button shown during play at 80, 550: pressing it plays a click, and releasing it hides the
 * HUD, pauses music, saves the store-clicked flag and coins to preferences and opens the store
 * over the game.
 */
package com.cyretra.scene3;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class GameSceneStoreButton extends ButtonSprite {

	private GameScene scene;

	GameSceneStoreButton(GameScene s, float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(80, 550, pTiledTextureRegion, pVertexBufferObjectManager);
		scene = s;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionUp())
		{
			scene.camera.getHUD().setY(-5000);
			if(scene.currentMusic != null)
			{
				try{
					scene.currentMusic.pause();
				}catch(Exception ex) {}
			}
			clearEntityModifiers();
			setScale(0.9f);
			scene.prefs.edit().putBoolean("storeClicked", true).commit();
			scene.coinPrefs.edit().putInt("coinsCollectedGP", scene.coins).commit();
			if(scene.currentMusic!=null)scene.currentMusic.pause();
			// Integer division groups stages by 20: stages 1 to 20 pass 0, and 21 to 40 pass 1.
			StoreScene store = new StoreScene(scene.camera, scene.resources, scene.vertexBufferObjectManager, scene, scene.engine, true, (scene.stage-1)/20, scene.currentMusic, false);
			// The game stays drawn under the store but is modal for updates and touch, so it
			// pauses and receives no input.
			scene.setChildScene(store, false, true, true);
		}
		else if(pSceneTouchEvent.isActionDown())
		{
			if(scene.resources.clickSound!=null) scene.resources.clickSound.play();
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

}
