package com.cyretra.obstacle;

import com.cyretra.core.ResourceManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A brick block with a static ground body. Its sheet holds three tiles per theme (whole, spent,
 * and one more), so the theme is the current tile divided by three. Subclasses check for a hit
 * every frame in onCollide().
 */
public abstract class ObstacleSprite extends TiledSprite {

	public ObstacleSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vbom, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
		super(pX, pY, pTiledTextureRegion, vbom);
		this.physicsWorld = physicsWorld;
		// The body stops 8 px short of the sprite's bottom, so a jumping player's sprite overlaps the box
		// (the hit from below) before the body stops him.
		body = PhysicsFactory.createBoxBody(physicsWorld, pX, pY + 4, getWidth(), getHeight() - 8, BodyDef.BodyType.StaticBody, fixtureDef);
		body.setUserData("ground");
		setCullingEnabled(true);
		// Bumps always start and end at this height.
		restY = pY;
	}

	private PhysicsWorld physicsWorld;
	private float restY;
	private Body body;
	private boolean broken;
	/**
	 * The block's theme, kept equal to the current tile / 3; pick it with setCurrentTileIndex(3 * theme).
	 */
	protected int theme;

	/**
	 * broken false bumps the block 12 px up and back (0.1 s each way); it ends exactly at its rest
	 * height. broken true hides the block and removes its body on the next update, once.
	 */
	public void markBlockUsed(boolean broken) {
		// Once the block is broken, further calls do nothing. A whole block may bump any number of
		// times.
		if (this.broken) {
			return;
		}
		if (broken) {
			this.broken = true;
			// The sprite stays attached and only hidden, so its updates keep running, but
			// onCollide stops.
			setVisible(false);
			// Box2D bodies must not be destroyed inside a physics step, so this waits for the
			// update thread.
			ResourceManager.getInstance().engine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					physicsWorld.destroyBody(body);
				}
			});
		} else {
			registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.1f, restY, restY + 12),
					new MoveYModifier(0.1f, restY + 12, restY)));
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Recomputed every frame, so changing the tile is enough to change the theme; tile 7 gives
		// theme 2.
		theme = getCurrentTileIndex() / 3;
		if (!broken) {
			onCollide();
		}
	}

	public abstract void onCollide();
}
