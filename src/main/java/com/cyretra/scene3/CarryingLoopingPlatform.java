/*
 * Looping platform that drags a standing player along with its horizontal movement. updateBodies
 * adds the platform's x change since lastX to the player's x and moves the player's body to the
 * same spot. onManagedUpdate saves lastX after the superclass update, so the next call sees only
 * new movement; this class never bounces the player.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.LoopingPlatform;
import com.cyretra.obstacle.PlayerSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class CarryingLoopingPlatform extends LoopingPlatform {
    private GameScene owningScene;
    private float lastX = getX();

    CarryingLoopingPlatform(GameScene scene, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, int i, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera boundCamera, int id, PlayerSprite player, float limit, GameScene parentScene, int tile) {
        owningScene = scene;
        // Always built with value 2 and limit 0, with parentScene passed on to the superclass.
        super(pX, pY, iTiledTextureRegion, vertexBufferObjectManager, physicsWorld, bodyType, fixtureDef, boundCamera, 2, player, 0.0f, parentScene, tile);
    }

    @Override
    public final void updateBodies() {
        // Carry the player along while standing on the platform
        if (owningScene.player.collidesWith(this) && !owningScene.player.isLocked() && (owningScene.player.getY() - (owningScene.player.getHeight() / 2.0f)) + (getHeight() / 2.0f) + 5.0f > getY() && !owningScene.player.dead) {
            // For example, lastX 400 and getX() 412 move a player at 300 to 312.
            owningScene.player.setX(owningScene.player.getX() + (getX() - lastX));
            // Dividing by 32 turns pixels into physics units, so the body follows the shifted
            // sprite instead of keeping its old spot.
            owningScene.player.getBody().setTransform(new Vector2(owningScene.player.getX() / 32.0f, owningScene.player.getY() / 32.0f), 0.0f);
        }
    }

    @Override
    protected final void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        lastX = getX();
    }
}
