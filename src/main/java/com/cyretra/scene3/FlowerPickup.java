/*
 * Flower that an item box spawns for a powered player. It is collected once, only when a living
 * player touches it from at or above its Y and close to its centre. It then raises the player's
 * form, replays the run animation, plays the power-up sound and adds 100 points.
 */
package com.cyretra.scene3;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.obstacle.bonus.BonusItem;

final class FlowerPickup extends BonusItem {
    private ObjectItemSprite owner;
    private boolean collected = false;

    @Override
    public final void checkCollision() {
        // The horizontal test allows half the width plus a 10 px margin each side. For example,
        // with width 40 at X 100, the player's X must lie strictly between 70 and 130.
        if ((!this.collected) && (this.owner.gameScene.player.collidesWith(this)) && (!this.owner.gameScene.player.dead) && (this.owner.gameScene.player.getY() >= getY()) && (this.owner.gameScene.player.getX() + 10.0F > getX() - getWidth() / 2.0F) && (this.owner.gameScene.player.getX() - 10.0F < getX() + getWidth() / 2.0F)) {
            collect();
            this.collected = true;
            // Form 0 becomes 1; any positive form becomes 2.
            if (this.owner.gameScene.player.form == 0) {
                this.owner.gameScene.player.changeForm(1);
            } else if (this.owner.gameScene.player.form > 0) {
                this.owner.gameScene.player.changeForm(2);
            }
            this.owner.gameScene.player.playRunAnimation();
            GameScene.playPowerUpSound();
            this.owner.gameScene.addScore(100);
        }
    }

    FlowerPickup(ObjectItemSprite parent, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        this.owner = parent;
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }
}
