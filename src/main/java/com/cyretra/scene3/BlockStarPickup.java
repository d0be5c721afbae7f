/*
 * Pickup whose checkCollision gives its reward on the first contact with a living player, reaching
 * the scene and player through the block that spawned it.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.bonus.BonusItem;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Star worth 250 points that also makes the player invincible.
 */
final class BlockStarPickup extends BonusItem {
    private BlockObjectSprite owner;
    /**
     * Guards the one-time reward and is never reset.
     */
    private boolean hit = false;

    BlockStarPickup(BlockObjectSprite owner, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        this.owner = owner;
        super(pX, pY, iTiledTextureRegion, vertexBufferObjectManager);
    }

    @Override
    public final void checkCollision() {
        // A dead player touching the star gets nothing, and the star stays available for a later
        // touch.
        if (!hit && owner.gameScene.player.collidesWith(this) && !owner.gameScene.player.dead) {
            // Collected before setting hit; both stop the reward being given again.
            collect();
            hit = true;
            owner.gameScene.addScore(250);
            owner.gameScene.player.startInvincibility(50);
        }
    }
}
