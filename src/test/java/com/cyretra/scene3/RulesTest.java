/*
 * Exercises the game's saved rules through GameHarness: level and world unlocking from the
 * "levels" and "in_app_billing_prefs" preferences, stars and best score as stored in points0, the
 * coin balance in "play_games", what bricks and boxes release, and the star's ground contact in a
 * bare Box2D world. Most tests write preferences before GameHarness.start() so the game reads them
 * on launch; the physics test builds its own World with no game at all.
 */
package com.cyretra.scene3;

import static com.cyretra.GameHarness.BUTTONS_Y;
import static com.cyretra.GameHarness.JUMP_X;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.cyretra.GameHarness;
import com.cyretra.scene2.LevelCompleteScene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: unlocking, stars and high score, the coin wallet, map properties. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** k results in a world open its first k + 1 levels; later worlds need a world_unlocked flag. */
	@Test
	public void levelsUnlockInOrderAndWorldsByFlag() {
		// Three "score,stars;" results in world 0, so levels 1..4 open (tile 0) and level 5 stays
		// locked (tile 2).
		GameHarness.prefs("levels").edit().putString("points0", "100,1;200,2;300,3;").commit();
		GameHarness game = GameHarness.start();
		game.tap(600, 130);
		game.waitFor("LevelSelectScene", 1);
		for (int level = 1; level <= 4; level++) assertEquals("level " + level, 0, game.levelTile(level));
		assertEquals(2, game.levelTile(5));
		// Stars 1, 2 and 3 show as star tiles 0, 1 and 2.
		assertEquals("stars of levels 1..3", List.of(0, 1, 2), starTiles(game));
		assertEquals("world 2 locked", 2, game.levelTile(21));
		// A tap on a locked tile must leave the level select on screen.
		game.tap(900, 590);
		game.expect(GameHarness.isA(game.scene(), "LevelSelectScene"), "a locked level does not start");
		game.tap(120, 120);
		game.waitFor("MainMenuScene", 1);
		// Twenty results clear world 0; the two unlock flags live in different preference files,
		// and only world_unlocked2 sits in the billing one.
		GameHarness.prefs("levels").edit().putString("points0", "100,1;".repeat(20)).putBoolean("world_unlocked1", true).commit();
		GameHarness.prefs("in_app_billing_prefs").edit().putBoolean("world_unlocked2", true).commit();
		game.tap(600, 130);
		game.waitFor("LevelSelectScene", 1);
		// Level 21 now has a tile in world 2 placed at x 300, within 1, and is open while 22 stays
		// locked because world 1 has no results yet.
		assertEquals("a cleared world opens the next", 300, game.levelX(21), 1);
		assertEquals(0, game.levelTile(21));
		assertEquals(2, game.levelTile(22));
		assertEquals("bought world", 0, game.levelTile(41));
		assertEquals(2, game.levelTile(61));
	}

	/** 2 stars from 60 % of the target, 3 from 80 %, for a first and a better score; only a better score replaces the best. */
	@Test
	public void starsAndHighScore() {
		// The flag is written before start so the game reads it on launch.
		GameHarness.prefs("levels").edit().putBoolean("gameRated", true).commit();
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		int[] scores = {599, 600, 799, 800};
		// With a target of 1000, 599 is under 60 % and gets 1 star, 600 and 799 get 2, and 800
		// reaches 80 % for 3; results go to levels 1..4.
		for (int i = 0; i < scores.length; i++) finish(level, i + 1, scores[i]);
		assertEquals("599,1;600,2;799,2;800,3;", points());
		// 750 beats 599 on level 1, so its entry becomes "750,2" and the other three stay.
		finish(level, 1, 750);
		assertEquals("750,2;600,2;799,2;800,3;", points());
		game.advance(2.2);
		assertEquals("a new best", "New High Score!", highScoreLine(game));
		// 700 is below the best 750, so points0 is left as it was.
		finish(level, 1, 700);
		assertEquals("750,2;600,2;799,2;800,3;", points());
		game.advance(2.2);
		assertEquals("the best shown", "High Score 750", highScoreLine(game));
	}

	/**
	 * Shows a new results panel for the level each call, with 1000 as the target and the trailing
	 * counts left at zero.
	 */
	private static void finish(GameScene level, int number, int score) {
		new LevelCompleteScene(level.vertexBufferObjectManager).show(level, level.camera, number, score, 1000, 0, 0, 0, 0);
	}

	/** The high score line of the latest results panel. */
	private static String highScoreLine(GameHarness game) {
		List<IEntity> panels = game.find("LevelCompleteScene");
		// Each finish call adds a panel, so the last one found is the newest.
		IEntity panel = panels.get(panels.size() - 1);
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildByIndex(i) instanceof Text text && text.getText().toString().contains("High")) return text.getText().toString();
		}
		// Null when the panel holds no text containing "High".
		return null;
	}

	private static String points() {
		// Empty string when no result has been saved yet.
		return GameHarness.prefs("levels").getString("points0", "");
	}

	/** The saved balance is the level's starting coins; checkpoint and level end save the run's coins. */
	@Test
	public void coinsCarryIntoAndOutOfALevel() {
		SharedPreferences wallet = GameHarness.prefs("play_games");
		wallet.edit().putInt("coinsCollectedGP", 7).commit();
		GameHarness game = GameHarness.start();
		GameScene level = game.playLevel(1);
		// The HUD starts from the 7 saved coins.
		game.expect(game.showsText("7"), "7 coins on the HUD");
		game.walkTo(596);
		// Walking to x 596 and jumping collects one coin, taking the HUD from 7 to 8.
		game.tap(JUMP_X, BUTTONS_Y, 0.2);
		game.advance(0.5);
		game.expect(game.showsText("8"), "8 coins on the HUD");
		assertEquals("not saved before the end", 7, wallet.getInt("coinsCollectedGP", -1));
		// Finishing the level writes the run's 8 coins back to the wallet.
		level.onLevelFinished();
		assertEquals(8, wallet.getInt("coinsCollectedGP", -1));
	}

	/** Boxes read their content from property 0, bricks from property 1 (a single property: plain brick). */
	@Test
	public void mapObjectsReadTheirContentByPropertyOrder() {
		GameHarness game = GameHarness.start();
		game.playLevel(1);
		// Captured before any hit, so the brick at index 0 can still be checked for a parent after
		// the bump.
		List<IEntity> bricks = game.find("BlockObjectSprite");
		game.teleport(1000, 100);
		game.tap(JUMP_X, BUTTONS_Y, 0.2);
		game.advance(0.8);
		// The first brick must release no star and stay in the scene.
		game.expect(game.find("BlockStarPickup").isEmpty() && bricks.get(0).hasParent(), "a plain brick only bumps a small player");
		game.teleport(1064, 100);
		game.tap(JUMP_X, BUTTONS_Y, 0.2);
		game.advance(0.5);
		game.first("BlockStarPickup");
		// The brick that released the star switches to tile 1.
		assertEquals("spent tile", 1, ((TiledSprite) bricks.get(1)).getCurrentTileIndex());
		game.teleport(800, 100);
		game.tap(JUMP_X, BUTTONS_Y, 0.2);
		game.advance(0.5);
		game.first("MushroomPickup");
	}

	/** A star touching ground stays solid from above and turns into a sensor from below; the ground stays solid. */
	@Test
	public void aStarPassesThroughGroundOnlyFromBelow() {
		// Both boxes are 1 unit tall, so at 0.99 the star overlaps the ground's top by 0.01, and
		// at -0.99 it overlaps the ground's bottom.
		for (float starY : new float[] {0.99f, -0.99f}) {
			World world = new World(new Vector2(0, 0), false);
			world.setContactListener(new PhysicsContactListener(null));
			// Made first, the star is the contact's fixture A.
			Body star = box(world, BodyDef.BodyType.DynamicBody, starY, "star");
			Body ground = box(world, BodyDef.BodyType.StaticBody, 0, "ground");
			// One step is enough for the contact listener to see the overlap and change the
			// fixtures.
			world.step(1 / 60f, 8, 3);
			assertFalse("ground stays solid", ground.getFixtureList().get(0).isSensor());
			assertEquals("star a sensor only from below", starY < 0, star.getFixtureList().get(0).isSensor());
			// Each run gets a fresh world, so the first star's state cannot carry over.
			world.dispose();
		}
	}

	/**
	 * A 1 by 1 box of density 1 at (0, y), with the given string as its user data.
	 */
	private static Body box(World world, BodyDef.BodyType type, float y, String userData) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(0, y);
		Body body = world.createBody(def);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.5f, 0.5f);
		body.createFixture(shape, 1);
		// Box2D copies the shape into the fixture, so disposing of it here leaves the fixture
		// intact.
		shape.dispose();
		body.setUserData(userData);
		return body;
	}

	private static List<Integer> starTiles(GameHarness game) {
		List<Integer> tiles = new ArrayList<>();
		for (IEntity entity : game.find("TiledSprite")) {
			TiledSprite sprite = (TiledSprite) entity;
			// Only sprites textured from stars.png count, in the order find returns them.
			if (sprite.getTextureRegion().getAssetPath().endsWith("stars.png")) tiles.add(sprite.getCurrentTileIndex());
		}
		return tiles;
	}
}
