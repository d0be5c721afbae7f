/*
 * Star that an item box spawns. On first overlap with a living player it is collected, adds 250
 * points and starts the player's invincibility.
 */
package com.cyretra.scene3;

import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.obstacle.bonus.BonusItem;

final class StarPickup extends BonusItem {
    private ObjectItemSprite owner;
    private boolean collected = false;

    @Override
    public final void checkCollision() {
        if ((!this.collected) && (owner.gameScene.player.collidesWith(this)) && (!owner.gameScene.player.dead)) {
            collect();
            // Set so that later overlapping frames skip the branch.
            this.collected = true;
            owner.gameScene.addScore(250);
            // The argument 50 is passed straight to startInvincibility; its unit is decided there.
            owner.gameScene.player.startInvincibility(50);
        }
    }

    StarPickup(ObjectItemSprite parent, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld pPhysicsWorld, FixtureDef obj) {
        this.owner = parent;
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }
}
