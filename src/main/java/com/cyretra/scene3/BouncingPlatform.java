/*
 * checkPlayer reads the player through the scene and allows a bounce only while the platform
 * body's y velocity is below zero; it then copies -bounceVelocity into both bodies' y velocity
 * with x set to zero.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.DynamicBodySprite;
import com.cyretra.obstacle.PlayerSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Dynamic sprite that bounces the player and itself upward once per contact while the player is
 * standing on it.
 */
final class BouncingPlatform extends DynamicBodySprite {
    private GameScene owningScene;
    private boolean bounced = false;

    BouncingPlatform(GameScene scene, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, int i, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera boundCamera, int id, PlayerSprite player, float limit, int tile) {
        owningScene = scene;
        super(pX, pY, iTiledTextureRegion, vertexBufferObjectManager, physicsWorld, bodyType, fixtureDef, boundCamera, 1, player, limit, tile);
    }

    @Override
    public final void checkPlayer() {
        if (owningScene.player.collidesWith(this) && owningScene.player.footOnGround && !owningScene.player.dead) {
            // A resting platform, or one moving with zero or positive y velocity, does not launch;
            // the horizontal speed of both bodies is zeroed.
            if (!bounced && body.getLinearVelocity().y < 0.0f) {
                owningScene.player.getBody().setLinearVelocity(new Vector2(0.0f, -bounceVelocity));
                body.setLinearVelocity(new Vector2(0.0f, -bounceVelocity));
                bounced = true;
            }
            // Returning here keeps bounced true for as long as the contact lasts.
            return;
        }
        // Any frame without contact, without ground footing or with a dead player rearms the
        // bounce for the next landing.
        bounced = false;
    }
}
