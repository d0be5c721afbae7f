package com.cyretra.scene3;

import com.cyretra.obstacle.item.FlashItem;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Flash item worth 250 points that also starts a color flash on the player.
 */
final class BlockObjectSprite$3 extends FlashItem {
    private BlockObjectSprite owner;
    /**
     * Keeps the reward to one time, since collision checks run every frame while overlapping.
     */
    private boolean hit = false;

    BlockObjectSprite$3(BlockObjectSprite o, float f, float f2, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        owner = o;
        super(f, f2, iTiledTextureRegion, vertexBufferObjectManager);
    }

    @Override
    public final void onHit() {
        if (!hit && owner.owningScene.player.collidesWith(this) && !owner.owningScene.player.dead) {
            // Consumed before setting hit; both stop the reward being given again.
            consume();
            hit = true;
            owner.owningScene.addScore(250);
            owner.owningScene.player.startColorFlash(50);
        }
    }
}
