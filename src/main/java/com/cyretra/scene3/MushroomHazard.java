package com.cyretra.scene3;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.obstacle.item.MushroomHazardBase;

final class MushroomHazard extends MushroomHazardBase {
    private ObjectItemSprite owner;
    private boolean collected = false;

    /**
     * Taken only from above: the player's y must be at least this sprite's, and x within half
     * width plus 10 on either side. An unpowered player grows by 1, a powered one by 2, then
     * bounces off.
     */
    @Override
    public final void onPlayerContact() {
        if ((!this.collected) && (this.owner.gameScene.player.collidesWith(this)) && (!this.owner.gameScene.player.dying) && (this.owner.gameScene.player.getY() >= getY()) && (this.owner.gameScene.player.getX() + 10.0F > getX() - getWidth() / 2.0F) && (this.owner.gameScene.player.getX() - 10.0F < getX() + getWidth() / 2.0F)) {
            collect();
            this.collected = true;
            if (this.owner.gameScene.player.powerLevel == 0) {
                this.owner.gameScene.player.grow(1);
            } else if (this.owner.gameScene.player.powerLevel > 0) {
                this.owner.gameScene.player.grow(2);
            }
            this.owner.gameScene.player.bounceOff();
            GameScene.playPowerUpSound();
            this.owner.gameScene.addScore(100);
        }
    }

    MushroomHazard(ObjectItemSprite parent, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        this.owner = parent;
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }
}
