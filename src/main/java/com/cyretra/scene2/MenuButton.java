package com.cyretra.scene2;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.cyretra.scene3.GameScene;

/**
 * Returns to the level select, choosing the world of the level just played.
 */
final class MenuButton extends ButtonSprite{
	private LevelCompleteScene scene;
	private ResourceManager game;
	private int levelNumber;
	private GameScene levelScene;
	private boolean pressed=false;
	MenuButton(LevelCompleteScene scene,float pX, float pY, ITiledTextureRegion iTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, ResourceManager game,int levelNumber,GameScene levelScene) {
		// The y argument is ignored and -20 is always used.
		super(pX, -20, iTiledTextureRegion, pVertexBufferObjectManager);
		this.scene = scene;
		this.game=game;
		this.levelNumber=levelNumber;
		this.levelScene=levelScene;
	}
	
	@Override
	public final boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		if(pSceneTouchEvent.isActionDown())
		{
			//fa sunet
			if(ResourceManager.getInstance().buttonSound!=null)
			ResourceManager.getInstance().buttonSound.play();
			pressed=true;
			return true;
		}                                                                                                                                                                                                                                                                
		else
			if(pSceneTouchEvent.isActionUp()&&pressed)
			{
				if(scene.ready){
				// The HUD is cleared again and the camera is centred lower, at 600,240, for the
				// level select.
				game.camera.setHUD(null);
				game.camera.setBounds(0,0, 1200, 704);
				game.camera.setChaseEntity(null);
				game.camera.setCenter(600, 240);
				// Level 21 selects world index 1.
				ResourceManager.getInstance().selectedIndex=(levelNumber-1)/20;
				ResourceManager.getInstance().warmUp();
				// warmUp runs before the old scene is cleaned up and the level select is shown.
				levelScene.cleanUp();
				ResourceManager.getInstance().loading=false;
				SceneManager.getInstance().showLevelSelect(game.engine);
				}
			}
		return true;
	}
}
