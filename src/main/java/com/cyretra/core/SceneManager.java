/*
 * A single shared coordinator moves the game between its splash, main menu, loading, level select
 * and game scenes and loads the assets each one needs. createScene runs first and hands the splash
 * scene to the engine callback. loadResources then loads base assets, audio and fonts, builds the
 * menu and loading scenes and swaps the splash out. showLevelSelect, loadLevel, startLevel and
 * returnToMenu each put the loading scene up at once and finish their switch in a one-shot 0.1
 * second timer on the engine. Each switch in these methods goes through switchScene, which keeps
 * currentScene in step with what the engine was told to show.
 */
package com.cyretra.core;

import android.graphics.Color;

import com.cyretra.scene.BaseScene;
import com.cyretra.scene3.GameScene;
import com.cyretra.scene3.LevelSelectScene;
import com.cyretra.scene3.LoadingScene;
import com.cyretra.scene3.MainMenuScene;
import com.cyretra.scene3.SplashScene;

import java.io.IOException;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.IGameInterface;

public final class SceneManager {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final SceneManager instance = new SceneManager();

	// ===========================================================
	// Fields
	// ===========================================================

	public LoadingScene loadingScene;

	/**
	 * Scene the engine was last given, through switchScene or createScene; getCurrentScene returns
	 * it.
	 */
	private BaseScene currentScene;
	private BaseScene splashScene;
	/**
	 * Stays null until the level select screen is first shown; showLevelSelect uses that to choose
	 * between a full resource load and a texture-only reload.
	 */
	private BaseScene levelSelectScene;
	/**
	 * Set to a fresh GameScene by loadLevel and startLevel, and cleared by showLevelSelect.
	 */
	private BaseScene gameScene;
	/**
	 * Built once in loadResources and reused by returnToMenu, which never rebuilds it.
	 */
	private BaseScene mainMenuScene;

	private Engine engine;

	// ===========================================================
	// Constructors
	// ===========================================================

	public SceneManager() {
		// The engine is read once, when the eager singleton instance is created at class
		// initialisation, so ResourceManager must already hold it by then; later changes there are
		// not seen here.
		engine = ResourceManager.getInstance().engine;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static SceneManager getInstance() {
		return instance;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public final void switchScene(final BaseScene newScene) {
		// Every scene change below goes through here, so currentScene matches the scene the engine
		// was last told to show.
		engine.setScene(newScene);
		currentScene = newScene;
		newScene.getSceneId();
	}

	public final void loadResources() {
		// Base resources come first; the audio, fonts and menu textures that follow are stored in
		// the shared ResourceManager fields that scenes read.
		ResourceManager.getInstance().loadBaseResources();

		// Audio

		ResourceManager rM = ResourceManager.getInstance();
		// The sound base path is set outside the try and the music path inside it; both point at
		// the same mfx/ folder for every asset below.
		SoundFactory.setAssetBasePath("mfx/");
		// One try wraps all the audio. An IOException on any file skips every later assignment in
		// the block, leaving those fields unset, and is only printed.
		try {
			MusicFactory.setAssetBasePath("mfx/");
			rM.menuMusic = MusicFactory.createMusicFromAsset(rM.engine.getMusicManager(), rM.activity, "menu_music.mp3");
			rM.menuMusic.setLooping(true);
			// A single Sound loaded from click.mp3 is shared by three fields, so playing any of
			// them plays the same object.
			rM.clickSound = rM.buttonSound = rM.soundBm = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "click.mp3");
			rM.coinSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "coin.mp3");
			rM.jumpSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "jump.mp3");
			rM.jumpWaterSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "jump_water.mp3");
			rM.mushroomAppearSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "mushroom_appear.mp3");
			// mushroomCatchSound and starSound likewise share one Sound object.
			rM.mushroomCatchSound = rM.starSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "mushroom_catch.mp3");
			rM.pipeEnterSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "pipe_enter.mp3");
			rM.trampolineSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "trampoline.mp3");
			rM.trampolineJumpSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "trampoline_jump.mp3");
			rM.gameOverSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "gameover.mp3");
			rM.hitBlockSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "hit_block.mp3");
			rM.blockDestroyedSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "block_destroyed.mp3");
			rM.playerDecreaseSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "player_decrease.mp3");
			rM.shotSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "shot.mp3");
			rM.killedByBulletSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "killed_by_bullet.mp3");
			rM.levelClearSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "levelclear.mp3");
			rM.flagDownSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "flag_down.mp3");
			rM.diamondSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "diamond.mp3");
			rM.iceBlockSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "ice_block3.mp3");
			rM.slidingBounceSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "sliding_bounce.mp3");
			rM.fallingBlockSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "falling_block.mp3");
			rM.balloonSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "baloon.mp3");
			rM.birdStoneSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "bird_stone.mp3");
			rM.explosionSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "explosion.mp3");
			rM.ghostSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "ghost.mp3");
			rM.flyingFishSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "flying_fish.mp3");
			rM.highScoreSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "high_score.mp3");
			rM.runningTimeSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "running_time.mp3");
			// loaded, but the result is not kept
			SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "snowman.mp3");
			rM.groundImpactSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss2_ground.mp3");
			rM.world1Music = MusicFactory.createMusicFromAsset(rM.engine.getMusicManager(), rM.activity, "world1_music.mp3");
			rM.world1Music.setLooping(true);
			rM.castleMusic = MusicFactory.createMusicFromAsset(rM.engine.getMusicManager(), rM.activity, "castle_music.mp3");
			rM.castleMusic.setLooping(true);
			rM.bossMusic = MusicFactory.createMusicFromAsset(rM.engine.getMusicManager(), rM.activity, "boss_music.mp3");
			rM.bossMusic.setLooping(true);
			rM.cloudsBonusMusic = MusicFactory.createMusicFromAsset(rM.engine.getMusicManager(), rM.activity, "clouds_bonus.mp3");
			rM.cloudsBonusMusic.setLooping(true);
			rM.waterBonusMusic = MusicFactory.createMusicFromAsset(rM.engine.getMusicManager(), rM.activity, "water_bonus.mp3");
			rM.waterBonusMusic.setLooping(true);
			rM.undergroundBonusMusic = MusicFactory.createMusicFromAsset(rM.engine.getMusicManager(), rM.activity, "underground_bonus.mp3");
			rM.undergroundBonusMusic.setLooping(true);
			rM.starBonusMusic = MusicFactory.createMusicFromAsset(rM.engine.getMusicManager(), rM.activity, "star_bonus.mp3");
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Fonts

		ResourceManager resources = ResourceManager.getInstance();
		// font1 (size 70) and font2 (size 40) are both stroke fonts from font.ttf, each placed in
		// its own 1024x256 bilinear atlas.
		FontFactory.setAssetBasePath("font/");
		BitmapTextureAtlas fontAtlas1 = new BitmapTextureAtlas(resources.activity.getTextureManager(), 1024, 256, TextureOptions.BILINEAR);
		BitmapTextureAtlas fontAtlas2 = new BitmapTextureAtlas(resources.activity.getTextureManager(), 1024, 256, TextureOptions.BILINEAR);
		// White fill and black stroke; stroke width is 2 here and 1 for font2.
		resources.font1 = FontFactory.createStrokeFromAsset(resources.activity.getFontManager(), fontAtlas1, resources.activity.getAssets(), "font.ttf", 70.0f,
				true, Color.WHITE, 2.0f, Color.BLACK);
		resources.font2 = FontFactory.createStrokeFromAsset(resources.activity.getFontManager(), fontAtlas2, resources.activity.getAssets(), "font.ttf", 40.0f,
				true, Color.WHITE, 1.0f, Color.BLACK);
		// Each font must have load() called before its text can be drawn.
		resources.font1.load();
		resources.font2.load();
		// font3 is a plain black size-70 font with no stroke, in a smaller 512x256 atlas that uses
		// premultiplied alpha.
		BitmapTextureAtlas fontAtlas3 = new BitmapTextureAtlas(resources.activity.getTextureManager(), 512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		resources.font3 = FontFactory.createFromAsset(resources.activity.getFontManager(), fontAtlas3, resources.activity.getAssets(), "font.ttf", 70.0f, true,
				Color.BLACK);
		resources.font3.load();

		// Menu and button textures are loaded before the two scenes are constructed, so they are
		// already in ResourceManager when those constructors run.
		ResourceManager.getInstance().loadMenuTextures();
		ResourceManager.getInstance().loadButtonTextures();
		mainMenuScene = new MainMenuScene();
		loadingScene = new LoadingScene();
		switchScene(mainMenuScene);
		// The splash texture is unloaded only after the engine has been switched to the main menu.
		ResourceManager.getInstance().unloadSplashScreen();
		// splashScene is set only by createScene, so this method must run after it. The reference
		// is dropped afterwards for collection.
		splashScene.onSceneResume();
		splashScene = null;
	}

	/**
	 * The engine parameter shadows the field, and the timer is registered on it.
	 */
	public final void showLevelSelect(final Engine engine) {
		// The loading scene goes up immediately. The heavier loading is deferred to the timer, so
		// the engine can draw the loading scene before that work runs.
		loadingScene.updateBackgroundPosition();
		switchScene(loadingScene);		
		// Dropping gameScene frees the last level for collection; loadLevel or startLevel builds a
		// new one.
		gameScene = null;
		ResourceManager.getInstance().unloadMenuTextures();
		// With autoReset false, the timer fires once, after 0.1 s.
		engine.registerUpdateHandler(new TimerHandler(0.1f, false,
				new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {

						// Unregistering removes the spent handler from the engine, so it does not
						// stay attached after firing.
						engine.unregisterUpdateHandler(pTimerHandler);
						// On the first visit levelSelectScene is null and all level select
						// resources are loaded; on later visits only its textures are reloaded.
						if (levelSelectScene == null)
							ResourceManager.getInstance()
									.loadLevelSelectResources();
						else
							ResourceManager.getInstance()
									.loadLevelSelectTextures();
						ResourceManager.getInstance().activity
								.setAdVisible(false);
						// A new LevelSelectScene is built on every visit and replaces the previous
						// one.
						levelSelectScene = new LevelSelectScene();
						switchScene(levelSelectScene);
					}
				}));
	}

	/**
	 * Boss levels load extra sounds on demand. Each group is created only while its first field is
	 * null. For example, loadLevel(30) creates the four boss2 sounds, and a later loadLevel(40)
	 * finds boss2WalkSound set and skips them. Other level numbers load no extra sound.
	 */
	public final void loadLevel(final Engine engine, final int level) {
		loadingScene.updateBackgroundPosition();
		switchScene(loadingScene);
		
		if(level == 10 || level == 20){
			ResourceManager rM = ResourceManager.getInstance();
	        // SoundFactory keeps one static base path, so it is set again before each of these
	        // loads.
	        SoundFactory.setAssetBasePath("mfx/");
	        try {
	        	if(rM.boss1WalkSound==null) {
	        		rM.boss1WalkSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss1_walk.mp3");
	        	}
	        } catch (final IOException e) {
	            // A failed load is only printed, and the level still goes on to load without that
	            // sound.
	            e.printStackTrace();
	        }
		}else if(level == 30 || level == 40){
			ResourceManager rM = ResourceManager.getInstance();
	        SoundFactory.setAssetBasePath("mfx/");
	        try {
	        	if(rM.boss2WalkSound==null) {
	        		rM.boss2WalkSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss2_walk.mp3");
	        		rM.boss2GroundSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss2_ground.mp3");
	        		rM.boss2JumpSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss2_jump.mp3");
	        		rM.boss2StartFightSound = SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss2_start_fight.mp3");
	        	}
	        } catch (final IOException e) {
	            e.printStackTrace();
	        }
		}else if (level == 50) { 
			ResourceManager rM = ResourceManager.getInstance();
	        SoundFactory.setAssetBasePath("mfx/");
	        try {
	        	if(rM.boss5Sound==null) {
	        		rM.boss5Sound=SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss5_sound.mp3");
	        	}
	        } catch (final IOException e) {
	            e.printStackTrace();
	        }
		}else if (level == 60) { 
			ResourceManager rM = ResourceManager.getInstance();
	        SoundFactory.setAssetBasePath("mfx/");
	        try {
	        	if(rM.boss6AttackSound==null) {
	        		rM.boss6AttackSound=SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss6_attack.mp3");
	        	}
	        } catch (final IOException e) {
	            e.printStackTrace();
	        }
		}else if (level == 70 || level == 80){
			ResourceManager rM = ResourceManager.getInstance();
	        SoundFactory.setAssetBasePath("mfx/");
	        try {
	        	if(rM.boss7CatchSound==null) {
	        		rM.boss7CatchSound=SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss7_catch.mp3");
	        		rM.boss7ShotSound=SoundFactory.createSoundFromAsset(rM.engine.getSoundManager(), rM.activity, "boss7_shot.mp3");
	        	}
	        } catch (final IOException e) {
	            e.printStackTrace();
	        }
		}
		

		// Unlike showLevelSelect, the level textures are loaded synchronously here, before the
		// timer, while the loading scene is showing.
		ResourceManager.getInstance().unloadMenuTextures();
		ResourceManager.getInstance().loadGameTextures(level);

		engine.registerUpdateHandler(new TimerHandler(0.1f, false,
				new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {

						engine.unregisterUpdateHandler(pTimerHandler);

						// The GameScene is built after the 0.1 s delay, by which point the level
						// textures above are already loaded.
						gameScene = new GameScene(level);
						switchScene(gameScene);
					}
				}));
	}

	/**
	 * Uses the same deferred switch as loadLevel but loads no textures or sounds, so everything
	 * GameScene(level) needs must already be in ResourceManager.
	 */
	public final void startLevel(final Engine engine, final int level) {

		loadingScene.updateBackgroundPosition();
		switchScene(loadingScene);

		engine.registerUpdateHandler(new TimerHandler(0.1f, false,
				new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {

						engine.unregisterUpdateHandler(pTimerHandler);

						gameScene = new GameScene(level);
						switchScene(gameScene);
					}
				}));
	}

	/**
	 * Reuses the mainMenuScene from loadResources, so loadResources must have run first. Menu
	 * textures are reloaded in the timer just before the switch, and gameScene is left as it is.
	 */
	public final void returnToMenu(final Engine engine) {
		loadingScene.updateBackgroundPosition();
		switchScene(loadingScene);
		engine.registerUpdateHandler(new TimerHandler(0.1f, false,
				new ITimerCallback() {
					@Override
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						engine.unregisterUpdateHandler(pTimerHandler);
						ResourceManager.getInstance().reloadMenuTextures();
						switchScene(mainMenuScene);
					}
				}));
	}

	/**
	 * Loads the splash texture, builds SplashScene and hands it to the engine callback as the
	 * first scene. currentScene is set directly because switchScene is not used here. This also
	 * stores splashScene, which loadResources later needs.
	 */
	public void createScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		ResourceManager.getInstance().loadSplashScreen();
		splashScene = new SplashScene();

		currentScene = splashScene;
		pOnCreateSceneCallback.onCreateSceneFinished(currentScene);
	}

	/**
	 * Null until createScene has run.
	 */
	public BaseScene getCurrentScene() {
		return currentScene;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static final class Stage {
		public final static int ONE = 1;
		public final static int TWO = 2;
		public final static int THREE = 3;
		public final static int FOUR = 4;
		public final static int FIVE = 5;
	}
}
