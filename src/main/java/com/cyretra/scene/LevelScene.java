package com.cyretra.scene;

import android.app.Activity;

/**
 * Made by the main menu with the game's activity. It keeps nothing: the levels are played in
 * GameScene, which is a BaseScene built by the SceneManager.
 */
public class LevelScene {

	/**
	 * The activity is not read or stored.
	 */
	public LevelScene(Activity activity) {
	}
}
