/*
 * Thin 2 by 10 sensor: when a living player overlaps it within 20 units on x, it turns the player
 * left and takes the sensor lock it shares with RightSensorRectangle.
 */
package com.cyretra.scene3;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class LeftSensorRectangle extends Rectangle {

	GameScene scene;

	LeftSensorRectangle(GameScene s, float pX, float pY, float width,
			float height,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 2, 10, pVertexBufferObjectManager);
		scene = s;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (scene.player.collidesWith(this) && !scene.player.dead && Math.abs(scene.player.getX()-this.getX())<20) {
			if (!scene.sensorLocked) {
				scene.facingLeft = true;
				scene.sensorLocked = true;
				scene.leftSensorHit = true;
			}
		} else {
			scene.leftSensorHit = false;
			// The lock is released only once neither sensor is hit.
			if (scene.sensorLocked && !scene.rightSensorHit) {
				scene.sensorLocked = false;
			}
		}
	}

}
