/*
 * Pickup block that triggers when the living player touches it with a y above the block's y plus
 * its height and with their centers close horizontally; trigger receives the scene.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.Pickup;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class CrumblingBlock extends Pickup {
    private GameScene owningScene;

    CrumblingBlock(GameScene scene, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        owningScene = scene;
        super(pX, pY, iTiledTextureRegion, vertexBufferObjectManager, physicsWorld, fixtureDef);
        getY();
    }

    @Override
    public final void checkPlayer() {
        // The horizontal window is half the player's width plus 2, so a 30 px wide player must be
        // within 17 px of the block's x.
        if (owningScene.player.collidesWith(this) && !owningScene.player.dead && owningScene.player.getY() > getY() + getHeight() && Math.abs(owningScene.player.getX() - getX()) < (owningScene.player.getWidth() / 2.0f) + 2.0f) {
            trigger(owningScene);
        }
    }
}
