package com.cyretra.obstacle;

import com.cyretra.core.ResourceManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A platform with a box body that the player stands on. It moves back and forth by itself: id 0
 * sideways, the other ids up and down, limit px (96 when limit is 0) each way at 64 px per second.
 * While its body is not dynamic, the body follows the sprite through its velocity (a kinematic
 * body then reports how it moves); once the body is dynamic, physics moves the body and the sprite
 * follows it. Subclasses check the player every frame in checkPlayer().
 */
public abstract class DynamicBodySprite extends AnimatedSprite {

	/**
	 * tile picks the frame as for the other platforms (the level: alternate theme 3, castle 4,
	 * otherwise tile/20). camera and player are not kept; the subclasses reach both through their
	 * scene.
	 */
	public DynamicBodySprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vbom, PhysicsWorld physicsWorld,
			BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera, int id, PlayerSprite player, float limit, int tile) {
		// tile picks the frame only when it is above 0; otherwise the sprite keeps tile 0.
		super(pX, pY, pTiledTextureRegion, vbom);
		stopAnimation();
		if (tile > 0) {
			// For example, tile 45 gives frame 2 and tile 40 gives frame 4. An alternate theme
			// gives frame 3 whatever the tile is.
			setCurrentTileIndex(ResourceManager.getInstance().gameState.alternateTheme ? 3 : tile % 10 == 0 ? 4 : tile / 20);
		}
		body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, fixtureDef);
		body.setFixedRotation(true);
		body.setUserData("ground");
		setCullingEnabled(true);
		// For example, limit 96 gives 1.5 s each way. A negative limit moves the other way first,
		// and Math.abs keeps the time positive.
		float distance = limit != 0 ? limit : 96;
		float time = Math.abs(distance) / 64f;
		registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(id == 0
				? new MoveXModifier(time, pX, pX + distance) : new MoveYModifier(time, pY, pY + distance), id == 0
				? new MoveXModifier(time, pX + distance, pX) : new MoveYModifier(time, pY + distance, pY))));
	}

	public Body body;
	/**
	 * The speed (negated, in metres per second) at which a bouncing platform throws itself and the
	 * player up.
	 */
	public float bounceVelocity = -12;

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Modifiers move the sprite first, so the body below is aimed at the sprite's position for
		// this frame.
		super.onManagedUpdate(pSecondsElapsed);
		if (body.getType() == BodyDef.BodyType.DynamicBody) {
			// The modifier still runs, but this line overrides the sprite's position every frame.
			setPosition(body.getPosition().x * 32f, body.getPosition().y * 32f);
		} else if (body.getType() == BodyDef.BodyType.KinematicBody && pSecondsElapsed > 0) {
			// This velocity closes the gap in one frame. For example, a sprite at 320 px (10 m), a
			// body at 9.9 m and a 0.05 s frame give 2 m/s. A zero-length frame would divide by
			// zero, so the body is placed directly instead.
			body.setLinearVelocity((getX() / 32f - body.getPosition().x) / pSecondsElapsed, (getY() / 32f - body.getPosition().y) / pSecondsElapsed);
		} else {
			body.setTransform(getX() / 32f, getY() / 32f, 0);
		}
		// Runs after the sync, so the check sees this frame's position.
		checkPlayer();
	}

	public abstract void checkPlayer();
}
