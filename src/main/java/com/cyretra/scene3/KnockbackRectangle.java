package com.cyretra.scene3;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Strip with the given width and a height fixed at 10, which knocks the player back on every frame
 * of overlap.
 */
final class KnockbackRectangle extends Rectangle {

	private GameScene scene;

	KnockbackRectangle(GameScene s, float pX, float pY, float width,
			float height,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, width, 10, pVertexBufferObjectManager);
		scene=s;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (scene.player.collidesWith(this)) {
			// Knockback is applied again on each update while overlapping, not just once.
			scene.player.respawnAfterDeath(scene.knockbackX, 800, scene.knockbackY);
		}
	}

}
