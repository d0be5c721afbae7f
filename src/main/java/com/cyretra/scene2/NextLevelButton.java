/*
 * Moves on to the next level when tapped on the level-complete panel. Like the retry button, it
 * needs a press that began on it and the panel's ready flag. It then resets the camera to the
 * middle of the 1200 x 704 world and calls warmUp before cleaning up the finished GameScene. Last,
 * it asks SceneManager to load levelNumber + 1.
 */
package com.cyretra.scene2;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.cyretra.scene3.GameScene;

final class NextLevelButton extends ButtonSprite {
	private LevelCompleteScene scene;
	private ResourceManager game;
	private GameScene levelScene;
	private int levelNumber;
	private boolean pressed=false;
	NextLevelButton(LevelCompleteScene scene,float pX, float pY, ITiledTextureRegion iTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,ResourceManager game,GameScene levelScene,int levelNumber) {
		super(pX, -20, iTiledTextureRegion, pVertexBufferObjectManager);
		this.scene = scene;
		this.game=game;
		this.levelScene=levelScene;
		this.levelNumber=levelNumber;
	}	
	@Override
	public final boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		// The superclass call keeps the ButtonSprite's pressed and normal frames in step with the
		// touch.
		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		if(pSceneTouchEvent.isActionDown())
		{
			if(ResourceManager.getInstance().buttonSound!=null)
			ResourceManager.getInstance().buttonSound.play();
			pressed=true;
			return true;
		}                                                                                                                                                                                                                                                                
		else
		if(pSceneTouchEvent.isActionUp()&&pressed)
		{
			if(scene.ready){
			game.camera.setBounds(0,0, 1200, 704);
			game.camera.setChaseEntity(null);
			game.camera.setCenter(600, 352);
			ResourceManager.getInstance().warmUp();
			levelScene.cleanUp();
			ResourceManager.getInstance().loading=false;
			SceneManager.getInstance().loadLevel(game.engine, levelNumber+1);
			}
		}
		// Every event is reported as handled with true, including moves and releases that start no
		// action.
		return true;
	}
}
