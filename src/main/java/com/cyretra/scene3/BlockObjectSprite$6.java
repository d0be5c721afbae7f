package com.cyretra.scene3;

import com.cyretra.obstacle.item.PowerItem;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Power item that raises the player's form by one step, capped at 2, and awards 100 points.
 */
final class BlockObjectSprite$6 extends PowerItem {
    private BlockObjectSprite owner;
    private boolean hit = false;

    BlockObjectSprite$6(BlockObjectSprite o, float f, float f2, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        owner = o;
        super(f, f2, iTiledTextureRegion, vertexBufferObjectManager);
    }

    @Override
    public final void onHit() {
        // Needs the player at or beyond the item's y and within 10 pixels past either side edge,
        // so a side brush does not collect it.
        if (!hit && owner.owningScene.player.collidesWith(this) && !owner.owningScene.player.dead && owner.owningScene.player.getY() >= getY() && owner.owningScene.player.getX() + 10.0f > getX() - (getWidth() / 2.0f) && owner.owningScene.player.getX() - 10.0f < getX() + (getWidth() / 2.0f)) {
            consume();
            hit = true;
            // Form 0 goes to 1, any positive form goes to 2, and a negative form is left
            // unchanged.
            if (owner.owningScene.player.form == 0) {
                owner.owningScene.player.changeForm(1);
            } else if (owner.owningScene.player.form > 0) {
                owner.owningScene.player.changeForm(2);
            }
            owner.owningScene.player.playRunAnimation();
            GameScene.playCollectSound();
            owner.owningScene.addScore(100);
        }
    }
}
