/*
 * Mushroom spawned from a block. On the first touch by a living player it is collected, switches
 * the player to form 1 through changeForm, plays the shared collect sound and adds 100 points.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.bonus.MushroomItem;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class BlockMushroomPickup extends MushroomItem {
    private BlockObjectSprite owner;
    /**
     * Once true, checkCollision skips every later contact, so the form change and score apply only
     * once.
     */
    private boolean hit = false;

    BlockMushroomPickup(BlockObjectSprite owner, float pX, float pY, ITextureRegion iTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        this.owner = owner;
        super(pX, pY, iTextureRegion, vertexBufferObjectManager, physicsWorld, fixtureDef);
    }

    @Override
    public final void checkCollision() {
        if (!hit && owner.gameScene.player.collidesWith(this) && !owner.gameScene.player.dead) {
            collect();
            hit = true;
            owner.gameScene.player.changeForm(1);
            GameScene.playCollectSound();
            owner.gameScene.addScore(100);
        }
    }
}
