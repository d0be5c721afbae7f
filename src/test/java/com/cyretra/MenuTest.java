/*
 * Drives the main menu, the level select and the sound settings through GameHarness, then checks
 * the current scene, where entities sit, and what was saved to SharedPreferences. Each test gets a
 * fresh game and feeds it taps and drags in camera coordinates, advancing game time between steps.
 * The tap at (600, 130) on Play leads to the level select, (880, 130) opens the sound settings,
 * and (600, 142) closes them.
 */
package com.cyretra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.cyretra.core.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.MenuScene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu, the level select's world arrows and back, and the sound settings. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The splash must still be showing after one second, and the main menu must follow within five
	 * more. By then the first start has written its defaults: firstStart 1, music volume 0.2 and
	 * one counted play.
	 */
	@Test
	public void startUpShowsSplashThenMainMenu() {
		GameHarness game = GameHarness.launch();
		game.advance(1);
		game.expect(GameHarness.isA(game.scene(), "SplashScene"), "splash first");
		game.waitFor("MainMenuScene", 5);
		MenuScene menu = (MenuScene) game.scene().getChildScene();
		assertEquals(3, menu.getMenuItemCount());
		// Play sits at x 600, the middle of the 1200-wide camera, so later taps at (600, 130) land
		// on it.
		assertEquals("Play in the middle", 600, game.first("SpriteMenuItem").getSceneCenterCoordinates()[0], 0);
		SharedPreferences sound = GameHarness.prefs("sound");
		assertEquals(1, sound.getInt("firstStart", 0));
		assertEquals(0.2f, sound.getFloat("sound_music", -1), 0);
		assertEquals(1, GameHarness.prefs("play_games").getInt("timesPlayedGP", 0));
		assertTrue("menu music", ResourceManager.getInstance().menuMusic.isPlaying());
	}

	@Test
	public void playOpensLevelSelectOnFirstWorld() {
		// The LoadingScene must come between the menu and the level select. The 80 LevelButtons
		// are 4 worlds of 20 levels. Tile 0 marks an open level and tile 2 a locked one, so on a
		// fresh start only level 1 is open.
		GameHarness game = GameHarness.start();
		game.tap(600, 130);
		game.expect(GameHarness.isA(game.scene(), "LoadingScene"), "loading first");
		game.waitFor("LevelSelectScene", 1);
		assertEquals(80, game.find("LevelButton").size());
		assertEquals(0, game.levelTile(1));
		assertEquals(2, game.levelTile(2));
		assertEquals(300, game.levelX(1), 1);
	}

	/**
	 * Each tap on the right arrow (1120, 370) or the left arrow (80, 370) moves the layer by one
	 * world of 20 levels. Level 21 then takes level 1's place at x 300, and level 41 after a
	 * second tap.
	 */
	@Test
	public void worldArrowsScrollByOneWorld() {
		GameHarness game = GameHarness.start();
		game.tap(600, 130);
		game.waitFor("LevelSelectScene", 1);
		game.tap(1120, 370);
		game.advance(0.5);
		assertEquals("level 21 in the first place", 300, game.levelX(21), 1);
		game.tap(1120, 370);
		game.advance(0.5);
		assertEquals(300, game.levelX(41), 1);
		game.tap(80, 370);
		game.advance(0.5);
		assertEquals(300, game.levelX(21), 1);
		// From world 3, a second tap while the layer still moves: world 2's arrow is under the finger by then.
		game.tap(1120, 370);
		game.advance(0.5);
		game.tap(80, 370);
		game.advance(0.1);
		game.tap(80, 370);
		game.advance(0.5);
		assertEquals("two taps, two worlds back", 300, game.levelX(1), 1);
	}

	@Test
	public void levelSelectBackButtonAndBackKeyReturnToMenu() {
		GameHarness game = GameHarness.start();
		// Index 0 of the main menu is kept so the return can be checked against the very same
		// entity. That shows the menu scene is reused, not rebuilt.
		IEntity background = game.first("MainMenuScene").getChildByIndex(0);
		game.tap(600, 130);
		game.waitFor("LevelSelectScene", 1);
		game.tap(120, 120);
		game.waitFor("MainMenuScene", 1);
		game.expect(game.scene().getChildByIndex(0) == background, "the same main menu again");
		game.tap(600, 130);
		game.waitFor("LevelSelectScene", 1);
		game.back();
		game.waitFor("MainMenuScene", 1);
		game.expect(game.scene().getChildScene() instanceof MenuScene, "menu items");
	}

	/**
	 * Both drags start on a knob and move it along its row. The asserted volume must show up both
	 * in the "sound" preferences and on the engine's music or sound manager. After the close tap,
	 * one FRAME is advanced before the menu items come back.
	 */
	@Test
	public void soundSlidersSaveTheirVolumes() {
		GameHarness game = GameHarness.start();
		game.tap(880, 130);
		game.expect(game.childScene("SoundSettingsScene") != null, "sound settings open");
		// Knobs sit at 400 + 400 * volume: music 0.2 at y 387, effects 1.0 at y 552.
		game.drag(480, 387, 600, 387);
		assertEquals(0.475f, GameHarness.prefs("sound").getFloat("sound_music", -1), 0.001f);
		assertEquals(0.475f, ResourceManager.getInstance().engine.getMusicManager().getMasterVolume(), 0.001f);
		game.drag(800, 552, 500, 552);
		assertEquals(0.225f, GameHarness.prefs("sound").getFloat("sound_effects", -1), 0.001f);
		assertEquals(0.225f, ResourceManager.getInstance().engine.getSoundManager().getMasterVolume(), 0.001f);
		game.tap(600, 142);
		game.advance(GameHarness.FRAME);
		game.expect(game.scene().getChildScene() instanceof MenuScene, "back to the menu items");
	}

	/** Rule: knob x clamps to 110..510 (local) and volume = (x - 110) / 400; saved volumes place the knobs. */
	@Test
	public void sliderPositionMapsToVolume() {
		GameHarness game = GameHarness.start();
		game.tap(880, 130);
		// Both drags end past the ends of their tracks, at 50 and 1150. The clamp therefore gives
		// exactly 0 for music and 1 for effects.
		game.drag(480, 387, 50, 387);
		game.drag(800, 552, 1150, 552);
		SharedPreferences sound = GameHarness.prefs("sound");
		assertEquals(0f, sound.getFloat("sound_music", -1), 0);
		assertEquals(1f, sound.getFloat("sound_effects", -1), 0);
		// Reopening the settings must place the knobs from these saved values. With 400 + 400 *
		// volume, music 0.5 gives x 600 and effects 0.25 gives x 500.
		sound.edit().putFloat("sound_music", 0.5f).putFloat("sound_effects", 0.25f).commit();
		game.tap(600, 142);
		game.advance(GameHarness.FRAME);
		game.tap(880, 130);
		assertEquals(600, game.find("MusicSlider").get(0).getSceneCenterCoordinates()[0], 0.5f);
		assertEquals(500, game.find("EffectsSlider").get(0).getSceneCenterCoordinates()[0], 0.5f);
	}
}
