/*
 * Gem that an item box spawns. When a living player overlaps it, it is collected once, the star
 * sound plays if loaded, and 350 points are added. The owning box supplies the scene and the
 * player.
 */
package com.cyretra.scene3;

import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.obstacle.bonus.BonusItem;

final class DiamondPickup extends BonusItem {
    private ObjectItemSprite owner;
    private boolean collected = false;

    @Override
    public final void checkCollision() {
        if ((!this.collected) && (this.owner.gameScene.player.collidesWith(this)) && (!this.owner.gameScene.player.dead)) {
            collect();
            // Set so that later frames skip the branch even while the player still overlaps.
            this.collected = true;
            if (this.owner.gameScene.resources.starSound != null) {
                this.owner.gameScene.resources.starSound.play();
            }
            this.owner.gameScene.addScore(350);
        }
    }

    DiamondPickup(ObjectItemSprite parent, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld pPhysicsWorld, FixtureDef obj) {
        this.owner = parent;
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }
}
