/*
 * Bonus item spawned from a block that pays out once. The first frame the living player touches
 * it, it is collected, the sound held in mushroomCatchSound plays if loaded, and 350 points are
 * added; the hit flag stops later frames from repeating the reward.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.bonus.BonusItem;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class BlockGemPickup extends BonusItem {
    private BlockObjectSprite owner;
    /**
     * Stays true for the item's life, since nothing resets it.
     */
    private boolean hit = false;

    BlockGemPickup(BlockObjectSprite owner, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        this.owner = owner;
        super(pX, pY, iTiledTextureRegion, vertexBufferObjectManager);
    }

    @Override
    public final void checkCollision() {
        if (!hit && owner.gameScene.player.collidesWith(this) && !owner.gameScene.player.dead) {
            collect();
            hit = true;
            if (owner.gameScene.resources.mushroomCatchSound != null) {
                owner.gameScene.resources.mushroomCatchSound.play();
            }
            owner.gameScene.addScore(350);
        }
    }
}
