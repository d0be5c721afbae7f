package com.cyretra.obstacle.bonus;

import com.cyretra.core.ResourceManager;
import com.cyretra.obstacle.item.CoinEffect;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A collectible with a dynamic body (the mushroom): it walks at 3 m/s and turns round when a wall
 * stops it. Subclasses check the player every frame in checkCollision() until collect() is called.
 */
public abstract class MushroomItem extends Sprite {

	public MushroomItem(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager vbom,
			PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
		super(pX, pY, pTextureRegion, vbom);
		this.physicsWorld = physicsWorld;
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixtureDef);
		body.setFixedRotation(true);
		// Copies position only, so with fixed rotation the sprite stays upright.
		connector = new PhysicsConnector(this, body, true, false);
		physicsWorld.registerPhysicsConnector(connector);
	}

	private PhysicsWorld physicsWorld;
	private PhysicsConnector connector;
	private Body body;
	/**
	 * Starts at +3 m/s; the sign flips at each wall.
	 */
	private float direction = 3;
	private boolean walking;
	private boolean collected;

	/**
	 * Takes the item out, once: its body is removed on the next update and the sprite rises 32 px
	 * while fading, then is removed.
	 */
	public void collect() {
		if (collected) {
			return;
		}
		collected = true;
		ResourceManager.getInstance().engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The connector goes before the body, so nothing reads a destroyed body.
				physicsWorld.unregisterPhysicsConnector(connector);
				physicsWorld.destroyBody(body);
			}
		});
		CoinEffect.riseAndVanish(this, 32, 0.3f);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (collected) {
			// After collect the body may already be gone, so it is not touched.
			return;
		}
		// Once walking, an x velocity near 0 means a wall stopped it.
		if (walking && Math.abs(body.getLinearVelocity().x) < 0.1f) {
			direction = -direction;
		}
		// Only x is set, so gravity keeps acting on y.
		body.setLinearVelocity(direction, body.getLinearVelocity().y);
		// The first frame starts from rest. Skipping the wall check on that frame keeps the zero
		// start from counting as a wall.
		walking = true;
		checkCollision();
	}

	public abstract void checkCollision();
}
