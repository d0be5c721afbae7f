/*
 * Update handler for one checkpoint: the first frame a living player overlaps its rectangle, it
 * stores the respawn position, remaining time, score and coin count, then stays idle.
 */
package com.cyretra.scene3;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.extension.tmx.TMXObject;

class CheckpointUpdateHandler implements IUpdateHandler {

	private GameScene scene;
	private Rectangle checkpointRect;
	private TMXObject checkpointObject;
	private boolean collected;

	CheckpointUpdateHandler(GameScene s, Rectangle checkpoint, TMXObject object) {
		scene = s;
		checkpointRect = checkpoint;
		checkpointObject = object;
		collected = false;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// The shared resources flag stops every checkpoint handler once any has fired, and the
		// local flag keeps this one from firing again.
		if (!scene.resources.checkpointCollected && !collected) {
			if (checkpointRect.collidesWith(scene.player) && !scene.player.dead) {
				scene.resources.checkpointX = checkpointRect.getX() / 32;
				// Example: an x of 640 stores 20, and an object y of 320 with player height 64
				// gives (704 - 320 + 32) / 32 = 13.
				scene.resources.checkpointY = (704 - checkpointObject.getY() + scene.player.getHeight() / 2) / 32;
				scene.resources.checkpointCollected = true;
				scene.resources.checkpointTime = scene.timeLeft;
				scene.resources.checkpointScore = scene.score;
				scene.coinPrefs.edit().putInt("coinsCollectedGP", scene.coins).commit();
				collected = true;
			}
		}
	}

	@Override
	public void reset() {

	}

}
