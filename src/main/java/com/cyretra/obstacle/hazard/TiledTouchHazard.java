package com.cyretra.obstacle.hazard;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Arrays;

/**
 * A hazard with a tiled image (cactus, saw, castle fireball) that loops through its tiles.
 * Subclasses check the player every frame in onPlayerTouch().
 */
public abstract class TiledTouchHazard extends AnimatedSprite {

	/**
	 * The camera is not kept; subclasses cull with their scene's camera.
	 */
	public TiledTouchHazard(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager vbom,
			BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, vbom);
		// A single tile stays still; otherwise each tile shows for 100 ms in a loop.
		if (getTileCount() > 1) {
			long[] frames = new long[getTileCount()];
			Arrays.fill(frames, 100);
			animate(frames, 0, getTileCount() - 1, true);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Called every frame, even off screen; any culling is up to the subclass.
		onPlayerTouch();
	}

	public abstract void onPlayerTouch();
}
