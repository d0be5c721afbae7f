/*
 * Tiled hazard tested against the player sprite. While it is on screen, touched near its centre by
 * a player who is neither invincible nor busy, it kills an unpowered player with the music paused,
 * or plays the power-down sound and applies takeDamage(8) to a powered one.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.hazard.TiledTouchHazard;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class TiledHazardSprite extends TiledTouchHazard {
    private GameScene owner;

    @Override
    public final void onPlayerTouch() {
        // Narrows the hit horizontally: the player's centre must be within 0.8 of the sprite
        // width. For example, width 50 gives |dx| < 40. Invincibility is tested here, and being
        // busy in the nested check.
        if ((!isCulled(this.owner.camera)) && (collidesWith(this.owner.player)) && (Math.abs(this.owner.player.getX() - getX()) < getWidth() * 0.8F) && (!this.owner.player.isInvincible())) {
            if (!this.owner.player.isBusy()) {
                if (this.owner.player.form == 0) {
                    if (this.owner.currentMusic != null) {
                        this.owner.currentMusic.pause();
                    }
                    GameScene.killPlayer(this.owner, true, false);
                } else {
                    GameScene.playPowerDownSound();
                    this.owner.player.takeDamage(8);
                }
            }
        }
    }

    TiledHazardSprite(GameScene parent, float x, float y, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera pCamera) {
        // The owner is set before the base constructor so the field is ready while the base is
        // built.
        this.owner = parent;
        super(x, y, pTiledTextureRegion, pVertexBufferObjectManager, pCamera);
    }
}
