/*
 * Restarts the level just finished when tapped on the level-complete panel. A press counts only if
 * the finger went down on this button, which sets pressed. The release then acts only once the
 * panel's ready flag is set, 2.5 s after the panel is shown. On release it resets the camera to
 * the 1200 x 704 world, cleans up the finished GameScene and asks SceneManager to start the same
 * level number.
 */
package com.cyretra.scene2;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.cyretra.scene3.GameScene;

final class LevelCompleteRetryButton extends ButtonSprite {
	private LevelCompleteScene scene;
	private ResourceManager game;
	private GameScene levelScene;
	private int levelNumber;
	private boolean pressed=false;
	LevelCompleteRetryButton(LevelCompleteScene scene,float pX, float pY, ITiledTextureRegion iTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,ResourceManager game,GameScene levelScene,int levelNumber) {
		// The y position is fixed at -20 in the panel's coordinates, whatever pY holds, which puts
		// the three buttons on one row.
		super(pX, -20, iTiledTextureRegion, pVertexBufferObjectManager);
		this.scene = scene;
		this.game=game;
		this.levelScene=levelScene;
		this.levelNumber=levelNumber;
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
			game.camera.setBounds(0,0, 1200, 704);
			game.camera.setChaseEntity(null);
			// 600,352 is the middle of the 1200 x 704 bounds; chasing is cleared first so the
			// camera stays there.
			game.camera.setCenter(600, 352);
			levelScene.cleanUp();
			ResourceManager.getInstance().loading=false;
			SceneManager.getInstance().startLevel(game.engine, levelNumber);
			}
		}
		return true;
	}
}
