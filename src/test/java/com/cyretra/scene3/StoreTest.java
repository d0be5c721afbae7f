/*
 * Drives the store opened from the level select: coin purchases that update the "play_games"
 * balance and the item flags in "in_app_billing_prefs", and the rewarded video that adds 40 coins.
 * Each test reaches the store through openStore. The cooldown test writes the last reward time
 * into the default shared preferences to produce each wait.
 */
package com.cyretra.scene3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.cyretra.GameHarness;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store opened from the level select: buying with coins, the rewarded video and its cooldown. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/** Buy buttons of the five items (video coins, strawberry 200, lollipop 300, shield 250, hidden 300). */
	static final float BUY_Y = 250, CLOSE_X = 600, CLOSE_Y = 85;

	/**
	 * Item 0 is at x 150, and each further item is 260 to the right, so item 2 is at 670.
	 */
	static float buyX(int item) {
		return 150 + 260 * item;
	}

	static GameHarness openStore() {
		GameHarness game = GameHarness.start();
		game.tap(600, 130);
		game.waitFor("LevelSelectScene", 1);
		// The tap on the level select must open StoreScene as a child scene.
		game.tap(1080, 120);
		game.expect(game.childScene("StoreScene") != null, "store open");
		return game;
	}

	@Test
	public void buyingWithEnoughAndWithTooFewCoins() {
		GameHarness.prefs("play_games").edit().putInt("coinsCollectedGP", 250).commit();
		GameHarness game = openStore();
		game.expect(game.showsText("Coins: 250"), "balance shown");
		// Item 1 costs 200, so 250 coins leave 50 and set the mushroom flag.
		game.tap(buyX(1), BUY_Y);
		assertEquals("Purchase successful!", game.latestToast());
		assertEquals(50, GameHarness.prefs("play_games").getInt("coinsCollectedGP", -1));
		assertTrue(GameHarness.prefs("in_app_billing_prefs").getBoolean("mushroom", false));
		game.expect(game.showsText("Coins: 50"), "balance after buying");
		// Item 2 costs 300, more than the 50 left, so neither the balance nor the flower flag
		// changes.
		game.tap(buyX(2), BUY_Y);
		assertEquals("Not enough coins!", game.latestToast());
		assertEquals(50, GameHarness.prefs("play_games").getInt("coinsCollectedGP", -1));
		assertFalse(GameHarness.prefs("in_app_billing_prefs").getBoolean("flower", false));
		game.tap(CLOSE_X, CLOSE_Y);
		game.expect(game.scene().getChildScene() == null, "store closed");
		// Reopening reads the saved balance again.
		game.tap(1080, 120);
		game.expect(game.showsText("Coins: 50"), "the balance kept");
	}

	@Test
	public void rewardedVideoGivesFortyCoinsThenWaitsThirtyMinutes() {
		GameHarness game = openStore();
		game.tap(buyX(0), BUY_Y);
		game.idle();
		assertEquals("Coin successfully added", game.latestToast());
		game.expect(game.showsText("Coins: 40"), "40 coins added");
		assertEquals(40, GameHarness.prefs("play_games").getInt("coinsCollectedGP", -1));
		game.expect(game.dialogs().isEmpty(), "the loading dialog is gone");
		// A second video right after the first falls inside the 30-minute wait.
		game.tap(buyX(0), BUY_Y);
		game.idle();
		assertEquals("Please wait for next 30 minutes!", game.latestToast());
		game.expect(game.showsText("Coins: 40"), "no coins during the cooldown");
	}

	@Test
	public void rewardedVideoOfflineGivesNoCoins() {
		GameHarness game = openStore();
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With no active network the video gives no coins; the default of 0 is read because
		// nothing was written.
		org.robolectric.Shadows.shadowOf(manager).setActiveNetworkInfo(null);
		game.tap(buyX(0), BUY_Y);
		game.idle();
		assertEquals("Video reward not available, please check your internet connections!", game.latestToast());
		assertEquals(0, GameHarness.prefs("play_games").getInt("coinsCollectedGP", 0));
	}

	/** Rule: the wait is 30 minus the minutes since the last reward; an hour or more ago counts as none. */
	@Test
	public void cooldownCountsMinutesSinceTheLastReward() {
		GameHarness game = openStore();
		lastReward(12 * 60);
		game.tap(buyX(0), BUY_Y);
		game.idle();
		// 30 minus 12 minutes gives 18, and 30 minus 25 below gives 5.
		assertEquals("Please wait for next 18 minutes!", game.latestToast());
		lastReward(25 * 60);
		game.tap(buyX(0), BUY_Y);
		game.idle();
		assertEquals("Please wait for next 5 minutes!", game.latestToast());
		// 75 minutes is past the hour, so the reward is granted again.
		lastReward(75 * 60);
		game.tap(buyX(0), BUY_Y);
		game.idle();
		assertEquals("Coin successfully added", game.latestToast());
	}

	private static void lastReward(int secondsAgo) {
		// The 1000L factor keeps the millisecond offset in long arithmetic; the time is stored as
		// text in the default time zone.
		String time = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(new Date().getTime() - secondsAgo * 1000L));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("preftimepref", time).commit();
	}
}
