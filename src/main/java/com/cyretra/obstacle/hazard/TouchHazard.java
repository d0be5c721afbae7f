package com.cyretra.obstacle.hazard;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A hazard with a single image (a fire bar) that turns round and round, one turn every 4 seconds.
 * Subclasses check the player every frame in onPlayerTouch().
 */
public abstract class TouchHazard extends Sprite {

	/**
	 * clockwise picks the direction of the turn. The camera is not kept; subclasses cull with their
	 * scene's camera.
	 */
	public TouchHazard(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager vbom,
			BoundCamera camera, boolean clockwise) {
		super(pX, pY, pTextureRegion, vbom);
		// Turns forever at 90 degrees per second; clockwise false turns by -360 every 4 s.
		registerEntityModifier(new LoopEntityModifier(new RotationByModifier(4, clockwise ? 360 : -360)));
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The check follows the modifier step, so it sees this frame's angle.
		onPlayerTouch();
	}

	public abstract void onPlayerTouch();
}
