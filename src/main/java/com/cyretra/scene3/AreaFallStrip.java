package com.cyretra.scene3;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Strip along a bonus area's bottom, with the given width and a height fixed at 10: a player who
 * falls onto it is sent back to the main level, on every frame of overlap.
 */
final class AreaFallStrip extends Rectangle {

	private GameScene scene;

	AreaFallStrip(GameScene scene, float pX, float pY, float width,
			float height,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, width, 10, pVertexBufferObjectManager);
		this.scene=scene;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Each overlap respawns the player at y 800 with the scene's current fall-back x and bound
		// x.
		if (scene.player.collidesWith(this)) {
			// The player is sent back again on each update while overlapping, not just once.
			scene.player.respawnAfterDeath(scene.fallBackX, 800, scene.fallBackBoundX);
		}
	}

}
