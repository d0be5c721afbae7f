/*
 * Mirror of LeftSensorRectangle: a 2 by 10 sensor that, when a living player overlaps it within 20
 * units on x, turns the player right and takes the shared sensor lock.
 */
package com.cyretra.scene3;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class RightSensorRectangle extends Rectangle {

	GameScene scene;

	RightSensorRectangle(GameScene s, float pX, float pY, float width,
			float height,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 2,10, pVertexBufferObjectManager);
		scene = s;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		if (scene.player.collidesWith(this) && !scene.player.dead && Math.abs(scene.player.getX()-this.getX())<20) {
			if (!scene.sensorLocked) {
				scene.facingLeft = false;
				scene.sensorLocked = true;
				scene.rightSensorHit = true;
			}
		} else {
			scene.rightSensorHit = false;
			// Release waits until the left sensor is clear too, so the lock holds while either
			// side is touched.
			if (scene.sensorLocked && !scene.leftSensorHit) {
				scene.sensorLocked = false;
			}
		}
	}

}
