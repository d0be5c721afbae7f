/*
 * Platform that gives way under the player. When the living player stands on it with a y velocity
 * of zero or less, it schedules a 0.05 s timer whose callback stops the platform's modifiers and
 * makes its body dynamic.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.DynamicBodySprite;
import com.cyretra.obstacle.PlayerSprite;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class FallingPlatform extends DynamicBodySprite {
    private GameScene owningScene;

    FallingPlatform(GameScene scene, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, int i, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera boundCamera, int id, PlayerSprite player, float limit, int tile) {
        owningScene = scene;
        // Built with value 2 and limit 0 whatever i and limit hold.
        super(pX, pY, iTiledTextureRegion, vertexBufferObjectManager, physicsWorld, bodyType, fixtureDef, boundCamera, 2, player, 0.0f, tile);
    }

    @Override
    public final void checkPlayer() {
        // Drop the platform shortly after the player lands on it
        if (owningScene.player.collidesWith(this) && (owningScene.player.getY() - (owningScene.player.getHeight() / 2.0f)) + (getHeight() / 2.0f) + 5.0f > getY() && owningScene.player.getBody().getLinearVelocity().y <= 0.0f && !owningScene.player.dead) {
            // Each call that meets the conditions registers another timer, and every callback does
            // the same work, so the outcome does not depend on how many fire.
            registerUpdateHandler(new TimerHandler(0.05f, new PlatformFallTimerCallback(this)));
        }
    }
}
