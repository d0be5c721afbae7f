package com.cyretra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.cyretra.obstacle.PlayerSprite;
import com.cyretra.scene3.GameScene;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays GameActivity under Robolectric as a user would: engine time, taps and drags in camera
 * coordinates (1200x704, y up), BACK, and a printout of the screen. Used by GameRunner and the tests.
 * Never taps the main menu's Exit, presses BACK on the main menu or destroys the activity: each
 * ends the process with System.exit(0).
 */
public final class GameHarness {
	/**
	 * One engine frame at 60 fps. waitUntil, walkTo and drag step the clock by it.
	 */
	public static final float FRAME = 1f / 60;
	/** The in-game controls (HUD, camera coordinates): the pad's halves, fire and jump, their height. */
	public static final float LEFT_X = 80, RIGHT_X = 280, PAD_Y = 150, FIRE_X = 930, JUMP_X = 1110, BUTTONS_Y = 110;
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	private int toastsPrinted;

	private GameHarness(ActivityController<GameActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts GameActivity (CoreApp is the application) and waits for the main menu. */
	public static GameHarness start() {
		GameHarness game = launch();
		game.waitFor("MainMenuScene", 6);
		return game;
	}

	/** Starts GameActivity and runs only what the start-up posts (the splash is up, nothing loaded yet). */
	public static GameHarness launch() {
		// The singletons are reset before the activity is built, so the new activity starts with
		// them empty.
		freshProcess();
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
		// On a device SceneManager's class initialises after ResourceManager.init and takes that engine;
		// here its instance may come from an earlier test of this JVM, so it gets this activity's engine.
		ReflectionHelpers.setField(SceneManager.getInstance(), "engine", controller.get().getEngine());
		controller.start().postCreate(null).resume().visible();
		GameHarness game = new GameHarness(controller);
		// Runs the start-up posts without letting any time pass.
		game.idle();
		return game;
	}

	/**
	 * Every test of this JVM shares the sandbox's classes, so the game's singletons outlive a test.
	 * A new process would start them empty: their fields are set back to a new instance's.
	 */
	private static void freshProcess() {
		renew(ResourceManager.getInstance(), new ResourceManager());
		renew(SceneManager.getInstance(), new SceneManager());
	}

	private static void renew(Object kept, Object fresh) {
		// Static fields are skipped: they belong to the class, and static finals cannot be set.
		// References are copied, so kept ends up sharing the fresh instance's objects.
		for (Field field : kept.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) continue;
			field.setAccessible(true);
			try {
				field.set(kept, field.get(fresh));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	// ---- time ----

	/** Runs what is posted to the main Looper now, without advancing the clock. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the clock (engine frames, UI posts) by the given seconds. */
	public void advance(double seconds) {
		// Milliseconds are rounded. One FRAME of 16.67 ms advances 17 ms, so 60 frames move the
		// clock 1.02 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** Advances until the condition holds, one frame at a time; fails with the screen after maxSeconds. */
	public void waitUntil(String what, double maxSeconds, BooleanSupplier condition) {
		// The condition is checked before each frame, so a condition that already holds returns at
		// once. t is nominal: with maxSeconds 2 the loop fails after about 121 frames, about 2.06
		// s of clock.
		for (double t = 0; !condition.getAsBoolean(); t += FRAME) {
			if (t > maxSeconds) throw new AssertionError("no " + what + " after " + maxSeconds + " s\n" + screen());
			advance(FRAME);
		}
	}

	/** Waits until the current scene's class has this simple name. */
	public void waitFor(String sceneClass, double maxSeconds) {
		waitUntil(sceneClass, maxSeconds, () -> isA(scene(), sceneClass));
	}

	/** Waits until a child scene of this simple name is up (anywhere in the chain of child scenes). */
	public void waitForChild(String sceneClass, double maxSeconds) {
		waitUntil(sceneClass + " as child scene", maxSeconds, () -> childScene(sceneClass) != null);
	}

	// ---- input ----

	public void press(float x, float y) {
		touch(x, y, TouchEvent.ACTION_DOWN);
	}

	public void move(float x, float y) {
		touch(x, y, TouchEvent.ACTION_MOVE);
	}

	public void release(float x, float y) {
		touch(x, y, TouchEvent.ACTION_UP);
	}

	private void touch(float x, float y, int action) {
		// Checked on press only; a release or a move over Exit passes through.
		if (action == TouchEvent.ACTION_DOWN && onExitItem(x, y)) {
			throw new IllegalStateException("tap on the main menu's Exit: the program would end (System.exit)");
		}
		// As a finger on the screen: view pixels (y down) sent to the RenderSurfaceView.
		android.view.View view = activity.getRenderSurfaceView();
		long now = android.os.SystemClock.uptimeMillis();
		// Camera y grows upward and view y downward, so y is flipped. On a 1200x704 view, camera
		// (600, 150) becomes view (600, 554).
		android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action,
				x / 1200f * view.getWidth(), (1 - y / 704f) * view.getHeight(), 0);
		view.dispatchTouchEvent(event);
		// MotionEvent.obtain takes events from a pool, so each one is handed back once dispatched.
		event.recycle();
		// Lets whatever the touch posted run before the next step.
		idle();
	}

	/** Press, hold for the given seconds, release, then one frame. */
	public void tap(float x, float y, double seconds) {
		press(x, y);
		advance(seconds);
		release(x, y);
		advance(FRAME);
	}

	public void tap(float x, float y) {
		tap(x, y, 0.05);
	}

	/** Press at the first point, move in steps of one frame to the second over the given seconds, release. */
	public void drag(float x1, float y1, float x2, float y2, double seconds) {
		press(x1, y1);
		// 0.25 s gives 15 steps; a zero duration still takes one step.
		int steps = Math.max(1, (int) Math.round(seconds / FRAME));
		for (int i = 1; i <= steps; i++) {
			advance(seconds / steps);
			// The last step lands exactly on the second point.
			move(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		release(x2, y2);
		advance(FRAME);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		drag(x1, y1, x2, y2, 0.25);
	}

	/** The BACK key, as the system delivers it. Refused on the main menu, where it ends the process. */
	public void back() {
		if (isA(SceneManager.getInstance().getCurrentScene(), "MainMenuScene")) {
			throw new IllegalStateException("BACK on the main menu: the program would end (System.exit)");
		}
		// Only the key-down is sent; no key-up follows.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private boolean onExitItem(float x, float y) {
		Scene child = scene() == null ? null : scene().getChildScene();
		if (!isA(scene(), "MainMenuScene") || !(child instanceof MenuScene menu)) return false;
		for (int i = 0; i < menu.getMenuItemCount(); i++) {
			// The menu item with ID 2 is the Exit item.
			if (menu.getMenuItem(i).getID() == 2 && menu.getMenuItem(i).contains(x, y)) return true;
		}
		return false;
	}

	// ---- playing a level ----

	/** From the main menu: Play, the level's button (on the world shown), and the countdown. */
	public GameScene playLevel(int level) {
		tap(600, 130);
		waitFor("LevelSelectScene", 2);
		// Levels count from 1. A level past the last button throws IndexOutOfBoundsException.
		tap(levelX(level), find("LevelButton").get(level - 1).getY());
		return waitForPlay();
	}

	/** The tile of a level's button in the level select: 0 open, 2 locked. */
	public int levelTile(int level) {
		return ((TiledSprite) find("LevelButton").get(level - 1)).getCurrentTileIndex();
	}

	/** Where a level's button is on the screen (camera x). */
	public float levelX(int level) {
		// Scene x minus the camera's left edge: a button centred at 1500 with xMin 1200 is at
		// camera x 300.
		return find("LevelButton").get(level - 1).getSceneCenterCoordinates()[0] - camera().getXMin();
	}

	/** Waits for a GameScene whose countdown is over. */
	public GameScene waitForPlay() {
		waitFor("GameScene", 2);
		GameScene game = (GameScene) scene();
		// Both must hold: the scene activated and no child scene over it.
		waitUntil("end of the countdown", 4, () -> game.activated && !game.hasChildScene());
		return game;
	}

	public GameScene game() {
		return (GameScene) scene();
	}

	/** Holds the pad's right half until the player is at x, jumping whenever he is stopped. */
	public void walkTo(float x) {
		PlayerSprite player = game().player;
		press(RIGHT_X, PAD_Y);
		float before = player.getX();
		// 1200 frames is 20 s of nominal time. A target left of the player returns after a single
		// press and release.
		for (int frame = 1; player.getX() < x; frame++) {
			if (frame > 1200) throw new AssertionError("player not at x " + x + "\n" + screen());
			advance(FRAME);
			if (frame % 6 == 0) {
				// Checked every 6 frames; a gain of less than 3 pixels counts as stopped.
				if (player.getX() - before < 3) {
					tap(JUMP_X, BUTTONS_Y, 0.3);
					// Every touch uses the same single pointer, so tapping jump released the pad,
					// and it is pressed again here.
					press(RIGHT_X, PAD_Y);
				}
				before = player.getX();
			}
		}
		release(RIGHT_X, PAD_Y);
	}

	/** Puts the player's body at a place of the level (scene pixels), at rest. */
	public void teleport(float x, float y) {
		// Box2D units of 32 pixels each: scene (320, 64) is body position (10, 2).
		game().player.getBody().setTransform(x / 32, y / 32, 0);
		game().player.getBody().setLinearVelocity(0, 0);
		// One frame lets the sprite follow the body.
		advance(FRAME);
	}

	// ---- what is on the screen ----

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	/** The child scene of this simple name in the chain below the current scene, or null. */
	public Scene childScene(String sceneClass) {
		// Starts below the current scene, so the current scene itself never matches.
		for (Scene s = scene() == null ? null : scene().getChildScene(); s != null; s = s.getChildScene()) {
			if (isA(s, sceneClass)) return s;
		}
		return null;
	}

	public Camera camera() {
		return activity.getEngine().getCamera();
	}

	/** Every entity of the current scene, its child scenes and the HUD, visible or not. */
	public List<IEntity> entities() {
		List<IEntity> all = new ArrayList<>();
		for (Scene s = scene(); s != null; s = s.getChildScene()) collect(s, all);
		if (camera().getHUD() != null) collect(camera().getHUD(), all);
		return all;
	}

	private static void collect(IEntity entity, List<IEntity> all) {
		all.add(entity);
		for (int i = 0; i < entity.getChildCount(); i++) collect(entity.getChildByIndex(i), all);
	}

	/** Entities whose class (or a superclass) has this simple name. */
	public List<IEntity> find(String className) {
		List<IEntity> found = new ArrayList<>();
		// Matching by simple name ignores packages, so same-named classes from different packages
		// all match.
		for (IEntity entity : entities()) if (isA(entity, className)) found.add(entity);
		return found;
	}

	public IEntity first(String className) {
		List<IEntity> found = find(className);
		if (found.isEmpty()) throw new AssertionError("no " + className + " on the screen\n" + screen());
		return found.get(0);
	}

	/** The texts of every visible Text. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (IEntity entity : entities()) {
			if (entity instanceof Text text && shown(entity)) texts.add(text.getText().toString());
		}
		return texts;
	}

	public boolean showsText(String part) {
		for (String text : texts()) if (text.contains(part)) return true;
		return false;
	}

	public static boolean isA(Object object, String className) {
		// A null object matches nothing.
		for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
			if (c.getSimpleName().equals(className)) return true;
		}
		return false;
	}

	/** Visible with every parent. */
	public static boolean shown(IEntity entity) {
		for (IEntity e = entity; e != null; e = e.getParent()) if (!e.isVisible()) return false;
		return true;
	}

	public String latestToast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	public List<String> toasts() {
		List<String> texts = new ArrayList<>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// The toast text is read from the shadow's private field.
			texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
		}
		return texts;
	}

	/** The dialogs showing now. */
	public List<Dialog> dialogs() {
		List<Dialog> showing = new ArrayList<>();
		// getShownDialogs may list dialogs already closed; only those still showing are kept.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) showing.add(dialog);
		return showing;
	}

	public AlertDialog alertDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Fails with the screen printed when the condition does not hold. */
	public void expect(boolean condition, String what) {
		if (!condition) throw new AssertionError(what + "\n" + screen());
	}

	/**
	 * The screen: current scene and child scenes, each visible entity on screen (class, scene
	 * position of its centre, size, tile, texture asset, text), the HUD, toasts since the last
	 * printout and the dialogs showing.
	 */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Scene scene = scene();
		out.append(String.format(Locale.ROOT, "t=%.2f s  scene: %s", activity.getEngine().getSecondsElapsedTotal(), name(scene)));
		for (Scene s = scene == null ? null : scene.getChildScene(); s != null; s = s.getChildScene()) out.append("  child: ").append(name(s));
		out.append('\n');
		for (Scene s = scene; s != null; s = s.getChildScene()) {
			if (s != scene) out.append(" [").append(name(s)).append("]\n");
			print(s, s instanceof CameraScene, out);
		}
		// A HUD moved below -704, as the store buttons do with -5000, is left out.
		if (camera().getHUD() != null && camera().getHUD().getY() > -704) {
			out.append(" [HUD]\n");
			print(camera().getHUD(), true, out);
		}
		List<String> toasts = toasts();
		// toastsPrinted makes each toast appear in one printout only.
		for (int i = toastsPrinted; i < toasts.size(); i++) out.append(" toast: \"").append(toasts.get(i)).append("\"\n");
		toastsPrinted = toasts.size();
		for (Dialog dialog : dialogs()) {
			out.append(" dialog: ").append(name(dialog));
			if (dialog instanceof AlertDialog alert) {
				CharSequence title = ((ShadowAlertDialog) Shadow.extract(alert)).getTitle();
				CharSequence message = ((ShadowAlertDialog) Shadow.extract(alert)).getMessage();
				if (title != null && title.length() > 0) out.append(" \"").append(title).append('"');
				if (message != null) out.append(" \"").append(message).append('"');
				for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
					Button button = alert.getButton(which);
					// Visibility 0 is View.VISIBLE.
					if (button != null && button.getVisibility() == 0 && button.getText().length() > 0) out.append(" [").append(button.getText()).append(']');
				}
			}
			out.append('\n');
		}
		return out.toString();
	}

	private void print(IEntity entity, boolean cameraSpace, StringBuilder out) {
		// A hidden entity hides its whole subtree.
		if (!entity.isVisible()) return;
		// Zero-sized or off-screen shapes are not printed, but their children still are.
		if (entity instanceof Shape && entity.getWidthScaled() > 0 && entity.getHeightScaled() > 0 && onScreen(entity, cameraSpace)) {
			float[] c = entity.getSceneCenterCoordinates();
			out.append(String.format(Locale.ROOT, "  %s (%.0f,%.0f) %.0fx%.0f", name(entity), c[0], c[1], entity.getWidthScaled(), entity.getHeightScaled()));
			if (entity instanceof TiledSprite tiled) out.append(" tile ").append(tiled.getCurrentTileIndex());
			if (entity instanceof Sprite sprite && sprite.getTextureRegion() != null && sprite.getTextureRegion().getAssetPath() != null) {
				out.append(' ').append(sprite.getTextureRegion().getAssetPath());
			}
			if (entity instanceof Text text) out.append(" \"").append(text.getText().toString().replace("\n", "\\n").replace("\t", "\\t")).append('"');
			if (entity.getAlpha() < 1) out.append(String.format(Locale.ROOT, " alpha %.1f", entity.getAlpha()));
			out.append('\n');
		}
		for (int i = 0; i < entity.getChildCount(); i++) print(entity.getChildByIndex(i), cameraSpace, out);
	}

	/** Overlaps the camera's view (HUD and camera scenes: the 1200x704 screen). */
	private boolean onScreen(IEntity entity, boolean cameraSpace) {
		float[] c = entity.getSceneCenterCoordinates();
		float w = entity.getWidthScaled() / 2, h = entity.getHeightScaled() / 2;
		Camera camera = camera();
		// The HUD and camera scenes use screen coordinates starting at 0. Other scenes are offset
		// by the camera's lower-left corner.
		float x0 = cameraSpace ? 0 : camera.getXMin(), y0 = cameraSpace ? 0 : camera.getYMin();
		// Edges count: an entity that just touches the view's border is on screen.
		return c[0] + w >= x0 && c[0] - w <= x0 + camera.getWidth() && c[1] + h >= y0 && c[1] - h <= y0 + camera.getHeight();
	}

	private static String name(Object object) {
		if (object == null) return "none";
		String name = object.getClass().getName();
		// Nested classes keep names such as Outer$Inner, and anonymous classes print as Outer$1.
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
