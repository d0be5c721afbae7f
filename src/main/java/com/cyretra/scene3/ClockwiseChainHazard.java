/*
 * Hazard tested against the player's hit rectangle. While it is on screen and overlapping, an
 * unpowered player is killed with the music paused, and a powered player hears the power-down
 * sound and takes takeDamage(8). Invincible or busy players are left alone.
 */
package com.cyretra.scene3;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.obstacle.hazard.TouchHazard;

final class ClockwiseChainHazard extends TouchHazard {
    private GameScene owner;

    @Override
    public final void onPlayerTouch() {
        // Uses player.hitRect rather than the player sprite, so the touch area follows that
        // rectangle.
        if ((!isCulled(this.owner.camera)) && (collidesWith(this.owner.player.hitRect))) {
            if (!this.owner.player.isInvincible()) {
                if (!this.owner.player.isBusy()) {
                    if (this.owner.player.form == 0) {
                        // currentMusic can be null, so the pause is guarded.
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
    }

    /**
     * The owner is set before super so it is never null once the base class is built. This hazard
     * passes true to the base, whatever pClockwise is.
     */
    ClockwiseChainHazard(GameScene parent, float x, float y, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera pCamera, boolean pClockwise) {
        this.owner = parent;
        super(x, y, pTextureRegion, pVertexBufferObjectManager, pCamera, true);
    }
}
