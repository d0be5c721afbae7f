/*
 * Fireball that turns around at limits. Only while enabled with an active body, updateMovement
 * reverses it when its x velocity no longer matches the sign of direction, or when it is more than
 * 650 px from the camera center.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.Fireball;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class PlayerFireball extends Fireball {
    private GameScene owningScene;

    PlayerFireball(GameScene scene, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        owningScene = scene;
        super(pX, pY, iTiledTextureRegion, vertexBufferObjectManager, physicsWorld, fixtureDef);
    }

    @Override
    public final void updateMovement() {
        if (isEnabled() && body.isActive()) {
            // For example, direction -1 with an x velocity of 0 reverses it.
            if ((direction < 0.0f && body.getLinearVelocity().x >= 0.0f) || (direction > 0.0f && body.getLinearVelocity().x <= 0.0f)) {
                reverse();
            }
            // With the camera center at 1000, an x beyond 1650 or below 350 reverses it.
            if (getX() > owningScene.camera.getCenterX() + 650.0f || getX() < owningScene.camera.getCenterX() - 650.0f) {
                reverse();
            }
        }
    }
}
