/*
 * Collects a flower that came out of a block. It fires when the living player overlaps it, stands
 * no lower than it, and has his x within 10 px of its width. The flower then vanishes, the player
 * powers up, a sound plays and 100 points are added.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.bonus.BonusItem;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class BlockFlowerPickup extends BonusItem {
    private BlockObjectSprite owner;
    private boolean hit = false;

    BlockFlowerPickup(BlockObjectSprite owner, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        this.owner = owner;
        super(pX, pY, iTiledTextureRegion, vertexBufferObjectManager);
    }

    @Override
    public final void checkCollision() {
        // For example, a flower 32 px wide centred at x 200 accepts player x between 174 and 226,
        // both ends excluded.
        if (!hit && owner.gameScene.player.collidesWith(this) && !owner.gameScene.player.dead && owner.gameScene.player.getY() >= getY() && owner.gameScene.player.getX() + 10.0f > getX() - (getWidth() / 2.0f) && owner.gameScene.player.getX() - 10.0f < getX() + (getWidth() / 2.0f)) {
            collect();
            hit = true;
            // Form 0 becomes 1, and any form above 0 becomes 2; a negative form is left as it is.
            if (owner.gameScene.player.form == 0) {
                owner.gameScene.player.changeForm(1);
            } else if (owner.gameScene.player.form > 0) {
                owner.gameScene.player.changeForm(2);
            }
            owner.gameScene.player.playRunAnimation();
            GameScene.playCollectSound();
            owner.gameScene.addScore(100);
        }
    }
}
