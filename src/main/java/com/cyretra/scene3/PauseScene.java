/*
 * Draws the pause overlay over a running GameScene: a half-transparent black underlay, the pause
 * title and four buttons, all attached to one entity centred on the camera that fades in over one
 * second. Resume removes the pause scene and resumes the music; restart resets the camera and
 * starts the same level again; the level-select button returns to the level list on the group that
 * holds this level; store saves the level and opens a StoreScene on top. Every button plays the
 * button sound on its down event and acts on the up event.
 */
package com.cyretra.scene3;

import com.alljungleadventure.jupper.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;

/**
 * The pause scene menu similar to the main title scene
 */
final class PauseScene extends Scene {
	/**
	 * These fields keep the constructor arguments for the button handlers; activity holds the
	 * ResourceManager passed as resources.
	 */
	BoundCamera camera;
	ResourceManager activity;
	VertexBufferObjectManager vertexBufferObjectManager;
	GameScene parentScene;
	Engine engine;
	int levelIndex;
	Music backgroundMusic;

	/**
	 * Creates the pause scene shown while the game is paused
	 * 
	 * @param c
	 *            - the camera
	 * @param resources
	 *            - the resource manager
	 * @param v
	 * @param p
	 *            - the parent scene
	 * @param e
	 *            - the engine
	 * @param levelIndex
	 *            - the current level number
	 * @param backgroundMusic
	 *            - the backgroundMusic
	 */
	public PauseScene(BoundCamera c, ResourceManager resources,
			VertexBufferObjectManager v, GameScene p, Engine e, int levelIndex,
			Music backgroundMusic) {
		camera = c;
		activity = resources;
		vertexBufferObjectManager = v;
		parentScene = p;
		engine = e;
		this.levelIndex = levelIndex;
		// With the background off, the paused game stays visible beneath the underlay.
		this.setBackgroundEnabled(false);

		final Entity overlay = new Entity();

		// Children of the overlay are placed as offsets from the camera centre: the three main
		// buttons 250 below it, the store 250 above it.
		overlay.setPosition(camera.getCenterX(), camera.getCenterY());

		// The overlay starts transparent; the AlphaModifier at the end of the constructor raises
		// it to 1 over one second.
		overlay.setAlpha(0f);

		Rectangle underlay = new Rectangle(0, 0, activity.worldWidth,
				activity.worldHeight, v);
		underlay.setColor(Color.BLACK);
		underlay.setAlpha(.5f);
		overlay.attachChild(underlay);

		Text text = new Text(0, 0, activity.font1, activity.activity.getString(R.string.pause),
				vertexBufferObjectManager);

		overlay.attachChild(text);
		ButtonSprite resume = new ButtonSprite(-200, -250,
				activity.resumeButton, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {

					// Resume removes this scene and the parent's child scene, puts the HUD back at
					// y 0, then resumes the music.
					activity.clearScene(PauseScene.this);
					parentScene.clearChildScene();


					camera.getHUD().setY(0);


					if (PauseScene.this.backgroundMusic != null)
						PauseScene.this.backgroundMusic.resume();

					// The click sound is resumed only when the level is finished, and any
					// exception from it is ignored so that resuming still completes.
					if (activity.isFinished)
					{
						try{
							activity.clickSound.resume();
						}catch (Exception e){}
					}

				} else if (pSceneTouchEvent.isActionDown()) {
					if(activity.buttonSound != null) activity.buttonSound.play();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		ButtonSprite restart = new ButtonSprite(0, -250,
				activity.restartButton, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					// Restart resets the camera to the 1200x704 area and its centre (600, 352),
					// and cleans up the game scene before startLevel builds the level again.
					camera.setBounds(0, 0, 1200, 704);
					camera.setChaseEntity(null);

					camera.setCenter(600, 352);
					parentScene.cleanUp();
					activity.clearScene(PauseScene.this);
					activity.loading = false;
					SceneManager.getInstance().startLevel(engine, PauseScene.this.levelIndex);
				} else if (pSceneTouchEvent.isActionDown()) {
					if(activity.buttonSound != null) activity.buttonSound.play();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		ButtonSprite exit = new ButtonSprite(200, -250,
				activity.selectLevelButton, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					// The HUD is detached and the camera reset before leaving the level.
					camera.setHUD(null);
					camera.setBounds(0, 0, 1200, 704);
					camera.setChaseEntity(null);
					camera.setCenter(600, 240);
					// levelIndex starts at 1 and levels come in groups of 20: level 20 gives
					// (19)/20 = 0, level 25 gives (24)/20 = 1.
					activity.selectedIndex = ((PauseScene.this.levelIndex - 1) / 20);
					ResourceManager.getInstance().warmUp();
					parentScene.cleanUp();
					activity.clearScene(PauseScene.this);
					activity.loading = false;
					activity.levelEnded = true;
					SceneManager.getInstance().showLevelSelect(engine);
				} else if (pSceneTouchEvent.isActionDown()) {
					if(activity.buttonSound != null) activity.buttonSound.play();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};

		boolean storeEnabled = activity.loaded;

		ButtonSprite store = new ButtonSprite(0, 250, activity.storeButton,  vertexBufferObjectManager) {
			// An up event opens the store only after a down event was seen, and clears the flag.
			boolean pressed = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				if(pSceneTouchEvent.isActionDown()){

					if(activity.buttonSound != null)
						ResourceManager.getInstance().buttonSound.play();
					pressed = true;
				}
				else if(pSceneTouchEvent.isActionUp() && pressed){
					pressed = false;
					// The level's coins are saved first, as the HUD's store button does, since the
					// store starts from the saved balance and hands its total back to the level.
					parentScene.save();
					// The flags make the pause scene keep drawing but stop its updates and touches
					// while the store is open.
					setChildScene(new StoreScene(camera, activity,
							vertexBufferObjectManager, PauseScene.this,
							engine, false, (PauseScene.this.levelIndex - 1) / 20, null, false),
							false, true, true);
				}
				// Returning true consumes every touch on the store button.
				return true;
			}
		};
		store.setScale(.6f);
		overlay.attachChild(store);
		registerTouchArea(store);

		// The buttons are drawn as children of the overlay, but their touch areas must be
		// registered on this scene.
		this.registerTouchArea(resume);
		this.registerTouchArea(restart);
		this.registerTouchArea(exit);

		overlay.attachChild(resume);
		overlay.attachChild(restart);
		overlay.attachChild(exit);

		this.setTouchAreaBindingOnActionDownEnabled(true);


		this.attachChild(overlay);

		overlay.registerEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f));

		// The music reference is only read from touch handlers, which cannot run before the
		// constructor returns.
		this.backgroundMusic = backgroundMusic;
	}

}
