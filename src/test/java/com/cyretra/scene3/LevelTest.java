/*
 * Plays level 1, and levels picked through saved progress, with the on-screen pad, jump and
 * overlay buttons. The tests then check the player, the HUD text, the music, the overlays and what
 * the "levels", "play_games" and "in_app_billing_prefs" preferences hold. A level is reached
 * through GameHarness.playLevel. A new GameScene after a retry or restart is awaited with
 * waitForPlay, and overlays opened over the level are looked up by name with childScene. Saved
 * progress uses one "score,stars;" entry per finished level in each world's "points" string.
 */
package com.cyretra.scene3;

import static com.cyretra.GameHarness.BUTTONS_Y;
import static com.cyretra.GameHarness.JUMP_X;
import static com.cyretra.GameHarness.PAD_Y;
import static com.cyretra.GameHarness.RIGHT_X;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.cyretra.GameHarness;
import com.cyretra.core.ResourceManager;
import com.cyretra.obstacle.Pickup;
import com.cyretra.obstacle.creature.Creature;

import org.andengine.audio.music.Music;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Playing a level (level 1's map: coin at x 400, coin box 600, mushroom box 800, beetle from 1400,
 * checkpoint 1700, a gap at 2304..2432, the flag at 3000; ground top at y 64).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	/** Camera coordinates of the overlays' buttons (pause, game over, level complete) and the HUD's. */
	static final float PAUSE_X = 80, PAUSE_Y = 650, OVERLAY_STORE_Y = 602, OVERLAY_BUTTONS_Y = 102;

	/**
	 * Walks level 1 from its start. The run to x 430 passes the coin at 400 and scores 50. The
	 * jump held 0.2 s at x 596 hits the coin box at 600, bringing the score to 100. The same jump
	 * at 796 frees the mushroom from the box at 800, and holding right walks the player into it,
	 * which makes form 1.
	 */
	@Test
	public void playingLevel1MovesJumpsAndCollects() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		float startX = level.player.getX();
		game.press(RIGHT_X, PAD_Y);
		game.advance(0.5);
		game.release(RIGHT_X, PAD_Y);
		game.expect(level.player.getX() > startX + 100, "the player runs right");
		game.walkTo(430);
		game.expect(game.showsText("Score\n50"), "the coin's 50 points");
		float groundY = level.player.getY();
		game.tap(JUMP_X, BUTTONS_Y);
		game.advance(0.25);
		// Within 0.25 s of the tap, the player must be more than 50 above the ground height
		// measured just before.
		game.expect(level.player.getY() > groundY + 50, "the player jumps");
		game.advance(1);
		game.walkTo(596);
		game.tap(JUMP_X, BUTTONS_Y, 0.2);
		game.advance(0.5);
		assertEquals("the box's coin", 1, level.coins);
		game.expect(game.showsText("1") && game.showsText("Score\n100"), "coin count and score on the HUD");
		game.walkTo(796);
		game.tap(JUMP_X, BUTTONS_Y, 0.2);
		game.advance(1);
		game.first("MushroomPickup");
		game.press(RIGHT_X, PAD_Y);
		game.waitUntil("the mushroom taken", 5, () -> level.player.form == 1);
		game.release(RIGHT_X, PAD_Y);
		Creature beetle = (Creature) game.first("Creature");
		// The wait ends once the beetle is within 70 of the player's x. A short jump then lands on
		// it, so it counts as a kill and the player stays big.
		game.waitUntil("the beetle near", 10, () -> beetle.dead || beetle.getX() - level.player.getX() < 70);
		game.tap(JUMP_X, BUTTONS_Y, 0.1);
		game.waitUntil("the beetle beaten", 2, () -> beetle.dead);
		assertEquals(1, level.enemiesKilled);
		game.expect(!level.player.dead && level.player.form == 1, "the player unhurt");
	}

	@Test
	public void boughtMushroomStartsBigAndAnEnemyMakesHimSmall() {
		// The bought mushroom is stored before start so that the level reads it on entry. The
		// level must also clear it, so one purchase helps only once.
		GameHarness.prefs("in_app_billing_prefs").edit().putBoolean("mushroom", true).commit();
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		assertEquals("the purchase makes him big", 1, level.player.form);
		assertTrue("and is used up", !GameHarness.prefs("in_app_billing_prefs").getBoolean("mushroom", false));
		// Placing the player at 1200, ahead of the beetle that comes from 1400, lets it reach him
		// from the side. That contact must take him from form 1 to form 0 without killing either
		// of them.
		game.teleport(1200, 110);
		Creature beetle = (Creature) game.first("Creature");
		game.waitUntil("the beetle's side", 10, () -> level.player.form == 0);
		game.expect(!beetle.dead && !level.player.dead, "hurt, not killed");
	}

	@Test
	public void levelTenIsACastleLevel() {
		// Nine "100,1;" entries mark levels 1 to 9 of world 0 as finished, which makes level 10
		// playable.
		GameHarness.prefs("levels").edit().putString("points0", "100,1;".repeat(9)).commit();
		GameScene level = GameHarness.start().playLevel(10);
		assertTrue(level.currentMusic == ResourceManager.getInstance().castleMusic && level.currentMusic.isPlaying());
	}

	@Test
	public void checkpointSavesCoinsAndRestartsThere() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		// The box's coin is taken first so the checkpoint has a coin to save. The player then
		// skips the beetle by jumping to 1550 and walks past the checkpoint at 1700.
		game.walkTo(596);
		game.tap(JUMP_X, BUTTONS_Y, 0.2);
		game.advance(0.5);
		game.teleport(1550, 110);
		game.walkTo(1760);
		assertTrue(ResourceManager.getInstance().checkpointCollected);
		assertEquals(1, GameHarness.prefs("play_games").getInt("coinsCollectedGP", -1));
		// x 2368 is the middle of the gap at 2304..2432, so the player falls and the game is over.
		// The tap at 480 is retry, and the new scene must start within 40 of the checkpoint with
		// the saved coin.
		game.teleport(2368, 200);
		game.waitForChild("GameOverScene", 6);
		game.tap(480, OVERLAY_BUTTONS_Y);
		GameScene again = game.waitForPlay();
		assertNotSame(level, again);
		assertEquals("restarted at the checkpoint", 1700, again.player.getX(), 40);
		assertEquals(1, again.coins);
	}

	@Test
	public void flagEndsLevelWithLevelCompleteAndRateDialog() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		// Starting at 2850 and holding right reaches the flag at 3000 within three seconds. The
		// level's entry must then read "<score>,<1 to 3>;" with the score the scene held.
		game.teleport(2850, 110);
		game.press(RIGHT_X, PAD_Y);
		game.waitUntil("the flag", 3, () -> level.finished);
		game.release(RIGHT_X, PAD_Y);
		game.waitUntil("Level Complete", 8, () -> game.showsText("Level Complete!"));
		String points = GameHarness.prefs("levels").getString("points0", "");
		game.expect(points.matches("\\d+,[123];") && points.startsWith(level.score + ","), "level 1's score saved: " + points);
		AlertDialog rate = game.alertDialog();
		game.expect(rate != null, "the rate dialog");
		// The neutral button must still set gameRated. The tap at 800 on the level-complete
		// overlay then starts level 2.
		rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		game.idle();
		assertTrue(GameHarness.prefs("levels").getBoolean("gameRated", false));
		game.advance(2.5);
		game.tap(800, OVERLAY_BUTTONS_Y);
		assertEquals("Next: level 2", 2, game.waitForPlay().level);
	}

	@Test
	public void levelCompleteRetryAndMenuButtons() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		// onLevelFinished is called directly, without reaching the flag. Advancing 2.6 s leaves
		// time for the level-complete overlay and the rate dialog.
		level.onLevelFinished();
		game.advance(2.6);
		// With checkActivities on, Robolectric throws when an intent resolves to no activity. The
		// positive button must handle that case and still mark the game rated.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		game.alertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.idle();
		assertTrue("OK with no app store: rated, and no crash", GameHarness.prefs("levels").getBoolean("gameRated", false));
		// 400 is retry on the level-complete overlay, and 600 goes to the level select. There,
		// finishing level 1 has opened level 2 (tile 0) while level 3 stays locked (tile 2).
		game.tap(400, OVERLAY_BUTTONS_Y);
		GameScene retried = game.waitForPlay();
		assertNotSame(level, retried);
		assertEquals(1, retried.level);
		retried.onLevelFinished();
		game.advance(2.6);
		game.expect(game.alertDialog() == null, "no rate dialog once rated");
		game.tap(600, OVERLAY_BUTTONS_Y);
		game.waitFor("LevelSelectScene", 1);
		assertEquals("level 2 opens", 0, game.levelTile(2));
		assertEquals(2, game.levelTile(3));
	}

	@Test
	public void finishingTheLastLevelShowsTheGameFinishedDialog() {
		// Worlds 0 to 2 get 20 finished levels each and world 3 gets 19: 79 levels in all, so
		// level 80 is the last. gameRated keeps the rate dialog from showing.
		SharedPreferences.Editor levels = GameHarness.prefs("levels").edit().putBoolean("gameRated", true);
		for (int world = 0; world < 4; world++) {
			levels.putString("points" + world, "100,1;".repeat(world < 3 ? 20 : 19)).putBoolean("world_unlocked" + world, true);
		}
		levels.commit();
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(80);
		level.onLevelFinished();
		game.expect(game.showsText("Congratulations"), "the game finished message");
		// The first tap at (600, 400) closes the congratulations message. The tap at the overlay's
		// middle button then goes to the level select.
		game.tap(600, 400);
		game.tap(600, OVERLAY_BUTTONS_Y);
		game.waitFor("LevelSelectScene", 1);
	}

	@Test
	public void gameOverButtons() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		game.teleport(2368, 200);
		game.waitForChild("GameOverScene", 6);
		game.expect(game.showsText("Game Over"), "the game over message");
		// The store opens over the game-over overlay, and closing it must leave that overlay in
		// place.
		game.tap(600, OVERLAY_STORE_Y);
		game.expect(game.childScene("StoreScene") != null, "store over the game over");
		game.tap(StoreTest.CLOSE_X, StoreTest.CLOSE_Y);
		game.expect(game.childScene("StoreScene") == null && game.childScene("GameOverScene") != null, "store closed");
		// On the game-over overlay, 480 is retry and 720 is the level select. Both are checked,
		// using a second fall into the gap.
		game.tap(480, OVERLAY_BUTTONS_Y);
		GameScene restarted = game.waitForPlay();
		assertNotSame(level, restarted);
		game.teleport(2368, 200);
		game.waitForChild("GameOverScene", 6);
		game.tap(720, OVERLAY_BUTTONS_Y);
		game.waitFor("LevelSelectScene", 1);
	}

	/** Two contacts in one frame step a crumbling block one tile, not two. */
	@Test
	public void crumblingBlockStepsOneTileATrigger() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		// Both triggers come before any frame runs. After 0.4 s the block must show tile 1, so the
		// second trigger does not step it again.
		Pickup block = (Pickup) game.first("Pickup");
		block.trigger(level);
		block.trigger(level);
		game.advance(0.4);
		assertEquals(1, block.getCurrentTileIndex());
	}

	@Test
	public void boughtStarEndsWithItsMusic() {
		// A bought star starts invincibility at level start along with the star music. When
		// invincibility ends, the star music must stop within 0.7 s and world 1's music must play
		// again.
		GameHarness.prefs("in_app_billing_prefs").edit().putBoolean("star", true).commit();
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		ResourceManager resources = ResourceManager.getInstance();
		game.waitUntil("the star's music", 1, () -> resources.starBonusMusic.isPlaying());
		game.waitUntil("the end of invincibility", 16, () -> !level.player.isInvincible());
		game.advance(0.7);
		assertFalse(resources.starBonusMusic.isPlaying());
		assertTrue(level.currentMusic == resources.world1Music && level.currentMusic.isPlaying());
	}

	/** Invincible in the pipe's area, out through the exit pipe: the level's music stays after the flash. */
	@Test
	public void leavingTheAreaInvincibleKeepsTheLevelsMusic() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		Music levelMusic = level.currentMusic;
		// x 1900 puts the player on a pipe, and the tap at (600, 20) enters it, shown by the
		// switch to the underground bonus music. The 50-unit invincibility is given in the area,
		// and 4684 is the exit pipe. After 16 s the level's own music must be playing and the
		// underground music stopped.
		game.teleport(1900, 120);
		game.advance(0.5);
		game.tap(600, 20);
		game.waitUntil("the area", 4, () -> level.currentMusic == ResourceManager.getInstance().undergroundBonusMusic);
		level.player.startInvincibility(50);
		game.teleport(4684, 120);
		game.advance(0.5);
		game.tap(600, 20);
		game.advance(16);
		assertTrue(level.currentMusic == levelMusic && !ResourceManager.getInstance().undergroundBonusMusic.isPlaying());
	}

	@Test
	public void runningOutOfTimeEndsTheGame() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		// With only 3 left on the clock, the HUD must show the hurry-up warning. The time must
		// then run out within seven seconds, with "Time Up!" in place of "Game Over" and the
		// player dead.
		level.timeLeft = 3;
		game.advance(1);
		game.expect(game.showsText("Hurry Up!") && game.showsText("TIME\n3"), "hurry up under 50 s");
		game.waitForChild("GameOverScene", 7);
		game.expect(game.showsText("Time Up!") && !game.showsText("Game Over"), "the timeout message");
		game.expect(level.player.dead, "the player is dead");
	}

	@Test
	public void pauseAndItsButtons() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		game.walkTo(596);
		game.tap(JUMP_X, BUTTONS_Y, 0.2);
		game.advance(0.5);
		// The pause button is at (80, 650). While paused, the music stops and timeLeft must not
		// change over 2 s. 400 resumes, and after 1.1 s at least one tick must have passed.
		game.tap(PAUSE_X, PAUSE_Y);
		game.expect(game.childScene("PauseScene") != null && game.showsText("Paused"), "paused");
		assertFalse("the music pauses", level.currentMusic.isPlaying());
		int time = level.timeLeft;
		game.advance(2);
		assertEquals("the clock stops", time, level.timeLeft);
		game.tap(400, OVERLAY_BUTTONS_Y);
		game.expect(!level.hasChildScene() && level.currentMusic.isPlaying(), "resumed with the music");
		game.advance(1.1);
		game.expect(level.timeLeft < time, "the clock runs again");
		game.back();
		game.expect(game.childScene("PauseScene") != null, "BACK pauses");
		// After BACK has paused the game, the store opens over the pause menu. Closing it must
		// keep the box's coin. 600 restarts the level with a new scene, and 800 on a second pause
		// goes to the level select.
		game.tap(600, OVERLAY_STORE_Y);
		game.expect(game.childScene("StoreScene") != null, "store over the pause menu");
		game.tap(StoreTest.CLOSE_X, StoreTest.CLOSE_Y);
		assertEquals("the box's coin kept", 1, level.coins);
		game.tap(600, OVERLAY_BUTTONS_Y);
		GameScene restarted = game.waitForPlay();
		assertNotSame(level, restarted);
		game.tap(PAUSE_X, PAUSE_Y);
		game.tap(800, OVERLAY_BUTTONS_Y);
		game.waitFor("LevelSelectScene", 1);
	}

	@Test
	public void inGameStoreSpendsTheLevelsCoins() {
		// The 250 saved coins become the level's balance. Buying item 1 leaves 50, and the HUD
		// must move out of view (y below -704, the camera height) while the store is open and come
		// back at 0 afterwards.
		GameHarness.prefs("play_games").edit().putInt("coinsCollectedGP", 250).commit();
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		game.expect(game.showsText("250"), "the saved coins on the HUD");
		game.tap(80, 550);
		Scene store = game.childScene("StoreScene");
		game.expect(store != null && game.camera().getHUD().getY() < -704, "store open, controls away");
		game.tap(StoreTest.buyX(1), StoreTest.BUY_Y);
		game.tap(StoreTest.CLOSE_X, StoreTest.CLOSE_Y);
		assertEquals(50, level.coins);
		game.expect(game.camera().getHUD().getY() == 0 && game.showsText("50"), "controls back with the new balance");
		// The plus button at (620, 668) opens a store with a single ItemButton. Buying it and
		// running idle adds 40 coins, from 50 to 90.
		game.tap(620, 668);
		game.expect(game.find("ItemButton").size() == 1, "the plus button's store shows only the video");
		game.tap(StoreTest.buyX(0), StoreTest.BUY_Y);
		game.idle();
		game.tap(StoreTest.CLOSE_X, StoreTest.CLOSE_Y);
		assertEquals(90, level.coins);
	}

	@Test
	public void activityPauseAndResume() {
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		// Pausing the activity opens the pause scene, sets the music manager's master volume to 0,
		// and stops the engine's clock. Resuming brings back the saved 0.2 and the clock, but the
		// level stays paused.
		game.controller.pause();
		game.expect(game.childScene("PauseScene") != null, "the game pauses with the activity");
		assertEquals(0, ResourceManager.getInstance().engine.getMusicManager().getMasterVolume(), 0);
		float engineTime = game.activity.getEngine().getSecondsElapsedTotal();
		game.advance(1);
		assertEquals("the engine stops", engineTime, game.activity.getEngine().getSecondsElapsedTotal(), 0);
		game.controller.resume();
		assertEquals(0.2f, ResourceManager.getInstance().engine.getMusicManager().getMasterVolume(), 0.001f);
		game.advance(0.5);
		game.expect(game.activity.getEngine().getSecondsElapsedTotal() > engineTime, "the engine runs again");
		game.expect(game.childScene("PauseScene") != null && level == game.scene(), "still paused in the level");
	}

	@Test
	public void finishingAWorldsLastLevelOpensTheNextWorld() {
		// Nineteen finished levels in world 0 make level 20 its last open level. Finishing it must
		// set world_unlocked1, so level 21 shows as open after one right-arrow tap on the level
		// select.
		GameHarness.prefs("levels").edit().putString("points0", "100,1;".repeat(19)).putBoolean("gameRated", true).commit();
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(20);
		level.onLevelFinished();
		assertTrue(GameHarness.prefs("levels").getBoolean("world_unlocked1", false));
		game.advance(2.6);
		game.tap(600, OVERLAY_BUTTONS_Y);
		game.waitFor("LevelSelectScene", 1);
		game.tap(1120, 370);
		game.advance(0.5);
		assertEquals(0, game.levelTile(21));
	}
}
