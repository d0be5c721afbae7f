package com.cyretra.obstacle.creature;

import com.cyretra.core.ResourceManager;
import com.cyretra.obstacle.item.CoinEffect;
import com.cyretra.scene2.PlayerProfile;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Arrays;

/**
 * An enemy that walks along the ground at 2 m/s and turns round whenever a wall (or an
 * "enemy_obstacle" body) stops it. It starts walking once it is within 700 px of the camera
 * centre. Its body's user data is a PlayerProfile holding it, which the contact listener uses for
 * creature contacts; the scene decides whether the player beats it or gets hurt.
 */
public class Creature extends AnimatedSprite {

	/**
	 * The body is a dynamic box in category 8 that meets the ground (1), the player (2), other
	 * creatures (8) and the bodies left by broken blocks (32).
	 */
	public Creature(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager vbom,
			PhysicsWorld physicsWorld) {
		super(pX, pY, pTiledTextureRegion, vbom);
		this.physicsWorld = physicsWorld;
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody,
				PhysicsFactory.createFixtureDef(1, 0, 0, false, (short) 8, (short) 43, (short) 0));
		body.setFixedRotation(true);
		body.setUserData(new PlayerProfile("creature", this));
		connector = new PhysicsConnector(this, body, true, false);
		physicsWorld.registerPhysicsConnector(connector);
		if (getTileCount() > 1) {
			long[] frames = new long[getTileCount()];
			Arrays.fill(frames, 100);
			animate(frames, 0, getTileCount() - 1, true);
		}
	}

	private PhysicsWorld physicsWorld;
	private PhysicsConnector connector;
	public Body body;
	/**
	 * True while this creature can hit other creatures it runs into (the contact listener clears
	 * it after one hit). Nothing in the creature itself sets it.
	 */
	public boolean exposed;
	/**
	 * Set once the creature is beaten; it then takes no part in the level.
	 */
	public boolean dead;
	/**
	 * Starts walking left at 2 m/s.
	 */
	private float speed = -2;
	private boolean walking;

	/**
	 * Beats the creature, once: it sounds, flips over, its body is removed on the next update (this
	 * may be called during a physics step), and it falls 800 px out of the level while fading,
	 * drifting 100 px toward direction's side (negative left, positive right), and is removed.
	 */
	public void hit(int direction) {
		if (dead) {
			return;
		}
		dead = true;
		exposed = false;
		// If the sound is not loaded, the hit is silent.
		if (ResourceManager.getInstance().killedByBulletSound != null) {
			ResourceManager.getInstance().killedByBulletSound.play();
		}
		stopAnimation();
		setFlippedVertical(true);
		ResourceManager.getInstance().engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The connector goes first, so the sprite stops following a body that is about to
				// be destroyed. After that only the modifiers move the sprite.
				physicsWorld.unregisterPhysicsConnector(connector);
				physicsWorld.destroyBody(body);
				// signum keeps the drift at 100 px for any nonzero direction; direction 0 gives no
				// drift.
				registerEntityModifier(new MoveXModifier(1, getX(), getX() + Math.signum(direction) * 100));
				CoinEffect.riseAndVanish(Creature.this, -800, 1);
			}
		});
	}

	/**
	 * A beaten creature is out of play, so nothing can hit it again.
	 */
	public boolean isDead() {
		return dead;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// For example, with the camera centre at 600 and a creature at 1400, it is 800 px away and
		// waits. Once walking, it never stops for distance.
		if (dead || !walking && Math.abs(getX() - ResourceManager.getInstance().camera.getCenterX()) > 700) {
			return;
		}
		// Once walking, an x velocity near 0 means a wall stopped it.
		if (walking && Math.abs(body.getLinearVelocity().x) < 0.1f) {
			speed = -speed;
		}
		setFlippedHorizontal(speed > 0);
		// Only x is set, so a falling creature keeps its y velocity.
		body.setLinearVelocity(speed, body.getLinearVelocity().y);
		// Set after the first push, so the wall check skips the frame where the creature starts
		// from rest.
		walking = true;
	}
}
