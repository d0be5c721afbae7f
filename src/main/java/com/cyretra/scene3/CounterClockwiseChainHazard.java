package com.cyretra.scene3;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.obstacle.hazard.TouchHazard;

final class CounterClockwiseChainHazard extends TouchHazard {
    /**
     * The scene that supplies the camera, the player, the music and the kill call.
     */
    private GameScene owner;

    /**
     * The same rule applies as the clockwise chain hazard. Invulnerable or respawning players are
     * ignored, an unpowered player dies, and a powered one takes takeDamage(8).
     */
    @Override
    public final void onPlayerTouch() {
        // The hazard does harm only when it is not culled by the camera and overlaps the player's
        // hitRect.
        if ((!isCulled(this.owner.camera)) && (collidesWith(this.owner.player.hitRect))) {
            if (!this.owner.player.isInvincible()) {
                if (!this.owner.player.isBusy()) {
                    if (this.owner.player.form == 0) {
                        if (this.owner.currentMusic != null) {
                            // The pause is skipped when no music is playing; killPlayer still
                            // runs.
                            this.owner.currentMusic.pause();
                        }
                        GameScene.killPlayer(this.owner, true, false);
                    } else {
                        GameScene.playPowerDownSound();
                        // A powered player hears the power-down sound first, then loses power.
                        this.owner.player.takeDamage(8);
                    }
                }
            }
        }
    }

    /**
     * This variant passes false to the base, whatever pClockwise is. The owner is assigned first, so
     * the field is ready during base construction.
     */
    CounterClockwiseChainHazard(GameScene parent, float x, float y, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera pCamera, boolean pClockwise) {
        this.owner = parent;
        super(x, y, pTextureRegion, pVertexBufferObjectManager, pCamera, false);
    }
}
