/*
 * Moving platform that checkPlayer halts on contact: whenever the scene's player touches it, dead
 * or alive, all of its entity modifiers are cleared, so any movement driven by them stops.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.PlayerSprite;
import com.cyretra.obstacle.DynamicBodySprite;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class StoppablePlatform extends DynamicBodySprite {
    private GameScene owningScene;

    StoppablePlatform(GameScene scene, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, int i, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera boundCamera, int id, PlayerSprite player, float limit, int tile) {
        owningScene = scene;
        // Built with value 2 and limit 0 regardless of i and limit.
        super(pX, pY, iTiledTextureRegion, vertexBufferObjectManager, physicsWorld, bodyType, fixtureDef, boundCamera, 2, player, 0.0f, tile);
    }

    @Override
    public final void checkPlayer() {
        if (owningScene.player.collidesWith(this)) {
            // On later contacts, clearing again changes nothing once no modifiers remain.
            clearEntityModifiers();
        }
    }
}
