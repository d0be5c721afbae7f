package com.cyretra.obstacle;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * One fireball of the scene's pool. It waits hidden with its body inactive until the fire control
 * activates the body, places it at the player and sets direction and velocity. While it flies,
 * the subclass checks it every frame in updateMovement().
 */
public abstract class Fireball extends AnimatedSprite {

	/**
	 * The body is dynamic, tagged "bullet" (so the contact listener bounces it off the ground) and
	 * starts inactive. The connector copies position only; the spin is the sprite's own.
	 */
	public Fireball(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vbom, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
		super(pX, pY, pTiledTextureRegion, vbom);
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, fixtureDef);
		body.setFixedRotation(true);
		body.setUserData("bullet");
		// An inactive body takes no part in the step or in contacts until it is fired.
		body.setActive(false);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
		// Visibility is the only in-flight state that isEnabled() reads.
		setVisible(false);
	}

	public Body body;
	/**
	 * The x velocity the fireball keeps, in metres per second; its sign is the flight direction.
	 */
	public float direction;
	/**
	 * Called once for every fireball that leaves the player. The fire control has already placed,
	 * launched and sounded it, and the pool keeps no count, so there is nothing left to do here.
	 */
	public static void onFired() {
	}

	/**
	 * Starts the fireball spinning; earlier spins are cleared so they do not add up.
	 */
	public void animate() {
		clearEntityModifiers();
		// Each flight starts upright and then turns once every 0.3 s.
		setRotation(0);
		registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.3f, 360)));
	}

	/**
	 * True while the fireball is in flight.
	 */
	public boolean isEnabled() {
		return isVisible();
	}

	/**
	 * Ends the flight (a wall stopped it, or it went too far from the camera) and puts the fireball
	 * back in the pool: hidden, not spinning, body inactive.
	 */
	public void reverse() {
		// direction 0 marks it as stopped; the next firing sets it again.
		direction = 0;
		setVisible(false);
		clearEntityModifiers();
		// Box2D keeps the velocity of an inactive body, so the velocity is cleared first.
		// Otherwise a reused fireball would start with its old speed.
		body.setLinearVelocity(0, 0);
		body.setActive(false);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Runs every frame, whether the fireball is in flight or pooled.
		updateMovement();
	}

	public abstract void updateMovement();
}
