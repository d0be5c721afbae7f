/*
 * Mushroom that an item box spawns for an unpowered player; the physics world and fixture are
 * handed to MushroomItem. On first overlap with a living player it is collected, the player
 * changes to form 1, the power-up sound plays and 100 points are added.
 */
package com.cyretra.scene3;

import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.obstacle.bonus.MushroomItem;

final class MushroomPickup extends MushroomItem {
    private ObjectItemSprite owner;
    private boolean collected = false;

    @Override
    public final void checkCollision() {
        if ((!this.collected) && (this.owner.gameScene.player.collidesWith(this)) && (!this.owner.gameScene.player.dead)) {
            collect();
            this.collected = true;
            // Always sets form 1, whereas FlowerPickup can raise a powered player to 2.
            this.owner.gameScene.player.changeForm(1);
            GameScene.playPowerUpSound();
            this.owner.gameScene.addScore(100);
        }
    }

    MushroomPickup(ObjectItemSprite parent, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld pPhysicsWorld, FixtureDef obj) {
        this.owner = parent;
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager, pPhysicsWorld, obj);
    }
}
