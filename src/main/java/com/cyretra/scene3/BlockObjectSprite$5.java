package com.cyretra.scene3;

import com.cyretra.obstacle.item.GrowItem;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Grow item that moves the player to form 1 and awards 100 points.
 */
final class BlockObjectSprite$5 extends GrowItem {
    private BlockObjectSprite owner;
    /**
     * One-shot flag; collision is checked every frame while the player overlaps.
     */
    private boolean hit = false;

    BlockObjectSprite$5(BlockObjectSprite o, float f, float f2, ITextureRegion iTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        owner = o;
        super(f, f2, iTextureRegion, vertexBufferObjectManager, physicsWorld, fixtureDef);
    }

    @Override
    public final void onHit() {
        if (!hit && owner.owningScene.player.collidesWith(this) && !owner.owningScene.player.dead) {
            consume();
            hit = true;
            // Always sets form 1, whatever the current form, unlike the power item, which can step
            // to form 2.
            owner.owningScene.player.changeForm(1);
            GameScene.playCollectSound();
            owner.owningScene.addScore(100);
        }
    }
}
