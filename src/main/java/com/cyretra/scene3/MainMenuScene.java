/*
 * Builds the main menu: a full-screen background, a MenuScene with three scaled sprite buttons set
 * as this scene's child scene, and ten sparkles that pulse and spin at random rates. After the
 * visuals, createScene fills in default sound levels, applies them to the engine, starts the menu
 * music and creates the countdown scene. Clicks come back through onMenuItemClicked, which
 * dispatches on the item ID: play unloads menu textures and shows level select, sound opens a
 * SoundSettingsScene as the child scene, and exit ends the process.
 */
package com.cyretra.scene3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;

import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.cyretra.scene.BaseScene;
import com.cyretra.scene.LevelScene;
import com.cyretra.scene2.SoundSettingsScene;

/**
 * Main menu scene with the play, sound and exit buttons
 */
public final class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {

	/**
	 * These IDs are passed to each SpriteMenuItem and matched in the switch of onMenuItemClicked,
	 * so they must stay distinct.
	 */
	private static final int E_PLAY = 0;
	private static final int E_EXIT = 2;
	private static final int MENU_SOUND = 3;
	private static final int E_SHARE = 4;
	private static final int E_MOAR = 6;

	private MenuScene menuScene;
	private Music music;

	private SharedPreferences prefs;


	/**
	 * Creates the scene, background, play, sound, exit buttons and their
	 * corresponding entities
	 * 
	 */
	@Override
	public void createScene() {

		// With binding on, the move and up events of a touch go to the area that received the
		// down, even after the finger slides off it.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		// background
		Sprite background = new Sprite(600, 352,1200,704, resources.background,
				vertexBufferObjectManager) {

			// Dithering is switched on just before this sprite draws, to reduce colour banding in
			// its texture.
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		this.attachChild(background);

		menuScene = new MenuScene(camera);

		// The decorator scales the item to 1.1 while it is selected and back to 1 when it is
		// released.
		final IMenuItem playMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(E_PLAY, resources.playButton,
						vertexBufferObjectManager), 1.1f, 1);
		final IMenuItem effectMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MENU_SOUND, resources.menuSound,
						vertexBufferObjectManager), 1.1f, 1);
		final IMenuItem exitMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(E_EXIT, resources.menuExit,
						vertexBufferObjectManager), 1.1f, 1);


		menuScene.addMenuItem(playMenuItem);
		menuScene.addMenuItem(effectMenuItem);
		menuScene.addMenuItem(exitMenuItem);


		// The explicit positions below come after buildAnimations, so they replace the layout the
		// menu animator applies.
		menuScene.buildAnimations();

		// Without a background of its own, the menu scene lets the background sprite and sparkles
		// of this scene show through.
		menuScene.setBackgroundEnabled(false);

		playMenuItem.setPosition(600, 130);
		effectMenuItem.setPosition(880, 130);
		exitMenuItem.setPosition(320, 130);
		menuScene.setOnMenuItemClickListener(this);

		// star[i] and stary[i] are the x and y of sparkle i; the loop reads exactly ten pairs.
		float star[] = new float[] { 410, 314, 450, 530, 670, 750, 890, 640, 320,790 };
		float stary[] = new float[] { 530, 370, 430, 370, 460, 370, 470, 360, 460,450 };
		for (int i = 0; i < 10; i++) {
			AnimatedSprite sparkle = new AnimatedSprite(star[i], stary[i],
					resources.menuEffects, vertexBufferObjectManager);
			// Each sparkle starts invisible at scale 0 until its first ScaleModifier grows it.
			sparkle.setScale(0);
			this.attachChild(sparkle);
			Random rand = new Random();

			// Each cycle waits, grows from 0 to 0.35 in 0.6 s, shrinks back in 0.6 s and repeats.
			// The wait (nextInt(2)+1)*(nextFloat()+1) lies in [1, 4) seconds, e.g. 2 * 1.5 = 3 s.
			LoopEntityModifier loopEntityModifier = new LoopEntityModifier(
					new SequenceEntityModifier(
							new DelayModifier((rand.nextInt(2) + 1)*(rand.nextFloat() + 1)),
							new ScaleModifier(.6f, 0, .35f),
							new ScaleModifier(.6f, .35f, 0,
									new IEntityModifier.IEntityModifierListener() {

										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {

										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {

										}
									})));
			// Each 0.06 s step turns by 1 to just under 3 degrees, roughly 17 to 50 degrees per
			// second.
			LoopEntityModifier rotationLoop = new LoopEntityModifier(new RotationByModifier(.06f, rand.nextInt(2) + 1 + rand.nextFloat()));
			sparkle.registerEntityModifier(rotationLoop);
			sparkle.registerEntityModifier(loopEntityModifier);

		}


		// The menu becomes the child scene, so its items receive the touches.
		this.setChildScene(menuScene);


		// Clearing the chase entity stops the camera from following an entity left over from a
		// level.
		camera.setChaseEntity(null);


		prefs = ResourceManager.getInstance().activity.getSharedPreferences("sound",0);

		// Counts how many times the menu has been created.
		prefs.edit().putInt("firstStart", prefs.getInt("firstStart", 0) + 1).apply();

		// The -100 default marks an unset key, so only a first run stores 0.2 for music and 1 for
		// effects; the reads below therefore never fall back to their default of 1.
		if(prefs.getFloat("sound_music", -100f) < 0){
			prefs.edit().putFloat("sound_music", 0.2f).apply();
		}
		if(prefs.getFloat("sound_effects", -100f) < 0){
			prefs.edit().putFloat("sound_effects", 1f).apply();
		}

		ResourceManager.getInstance().engine.getMusicManager().setMasterVolume(prefs.getFloat("sound_music", 1f));
		ResourceManager.getInstance().engine.getSoundManager().setMasterVolume(prefs.getFloat("sound_effects", 1f));

		LevelScene me = new LevelScene(resources.activity);
		music = ResourceManager.getInstance().menuMusic;
		// Music starts only if it is not already playing, so coming back to the menu does not
		// restart the track.
		if(music !=null)if(!music.isPlaying()) music.play();

		activity.getSharedPreferences("facebook",0);
		// The countdown scene is kept on the ResourceManager singleton, where other scenes can
		// reach it.
		ResourceManager.getInstance().countdownScene= new CountdownScene(resources,vertexBufferObjectManager);

		SharedPreferences prefsGP = ResourceManager.getInstance().activity.getSharedPreferences("play_games",0);
		prefsGP.edit().putInt("timesPlayedGP", prefsGP.getInt("timesPlayedGP", 0) + 1).apply();
	}

	/**
	 * Disposes objects on exit
	 */
	@Override
	public void disposeScene() {
		// Disposing this scene clears the ad view and then ends the whole process.
		resources.activity.clearAdView();
		System.exit(0);

	}

	/**
	 * @return Stage.TWO
	 */
	@Override
	public int getSceneId() {
		return SceneManager.Stage.TWO;
	}

	/**
	 * Handles clicks on the menu items
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		// The button sound plays on every click, including IDs that no case handles.
		if(resources.buttonSound != null) resources.buttonSound.play();
		switch (pMenuItem.getID()) {
		case E_PLAY:
			// Menu textures are unloaded before the level select scene is shown.
			ResourceManager.getInstance().unloadMenuTextures();
			SceneManager.getInstance().showLevelSelect(engine);
			return true;
		case 1:
			return true;
		case E_SHARE:

			// Opens this package's store listing through a market: URI.
			activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + activity.getPackageName())));
			return true;
		case E_MOAR:

			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:2131361800")));
			return true;
		case E_EXIT:
			// System.exit(0) ends the process, so the return after it is never reached.
			System.exit(0);
			return true;
		case MENU_SOUND:

			// The sound settings scene replaces menuScene as the child scene and receives both
			// this scene and menuScene.
			setChildScene(new SoundSettingsScene(vertexBufferObjectManager,this,menuScene));
			return true;
		}
		// Unknown IDs are reported as unhandled.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are left unconsumed.
		return false;
	}

	@Override
	public void onSceneResume() {

	}

}
