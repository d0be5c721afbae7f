package com.cyretra.obstacle;

import com.cyretra.core.ResourceManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Arrays;

/**
 * An item box with a static ground body. It cycles through every tile but the last, which shows
 * the emptied box. Subclasses check for a hit from below every frame in checkCollision().
 */
public abstract class ItemBox extends AnimatedSprite {

	public ItemBox(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vbom, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
		super(pX, pY, pTiledTextureRegion, vbom);
		this.physicsWorld = physicsWorld;
		// Bumps always start and end at restY, never at the current y.
		restY = pY;
		// The body stops 8 px short of the sprite's bottom, so a jumping player's sprite overlaps the box
		// (the hit from below) before the body stops him.
		body = PhysicsFactory.createBoxBody(physicsWorld, pX, pY + 4, getWidth(), getHeight() - 8, BodyDef.BodyType.StaticBody, fixtureDef);
		body.setUserData("ground");
		setCullingEnabled(true);
		// With two tiles or fewer the box stays on tile 0 until emptied. For example, 4 tiles
		// cycle through 0 to 2 at 150 ms each, and tile 3 is the emptied box.
		if (getTileCount() > 2) {
			long[] frames = new long[getTileCount() - 1];
			Arrays.fill(frames, 150);
			animate(frames, 0, getTileCount() - 2, true);
		}
	}

	private PhysicsWorld physicsWorld;
	private float restY;
	private boolean destroyed;
	public Body body;

	/**
	 * The box is emptied: it stops on its last tile and bumps 12 px up and back.
	 */
	public void markUsed() {
		stopAnimation();
		setCurrentTileIndex(getTileCount() - 1);
		// Both moves start from restY, so a repeated hit ends at rest height even if it lands
		// mid-bump.
		registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.1f, restY, restY + 12),
				new MoveYModifier(0.1f, restY + 12, restY)));
	}

	/**
	 * Takes the box out of the level, once: hidden at once, body and sprite removed on the next
	 * update.
	 */
	public void destroy() {
		if (destroyed) {
			return;
		}
		// Set first, so later calls and the collision check stop at once.
		destroyed = true;
		setVisible(false);
		// Box2D bodies must not be destroyed inside a physics step, and this may be called from
		// one, so removal waits for the update thread.
		ResourceManager.getInstance().engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				physicsWorld.destroyBody(body);
				detachSelf();
			}
		});
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!destroyed) {
			checkCollision();
		}
	}

	public abstract void checkCollision();
}
