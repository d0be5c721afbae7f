/*
 * Spring variant that arms a delayed landing check. When it is idle and the living player passes
 * the height test with a body y velocity below 0, it marks itself busy and starts a 0.02 s timer.
 * That timer's LandingCheckCallback tests the sensor itself as the spring.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.Spring;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class PlatformLandingSensor extends Spring {
    final GameScene gameScene;

    PlatformLandingSensor(GameScene gameScene, final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);

        this.gameScene = gameScene;
    }

    @Override
    public final void updateState() {
        if (!this.busy) {
            if (!this.gameScene.player.dead && this.gameScene.player.getY() - this.gameScene.player.getHeight() / 2 + this.getHeight() / 2 + 5 > this.getY()
                    && this.gameScene.player.getBody().getLinearVelocity().y < 0) {
                // busy is set first so that later updates cannot stack timers before the callback
                // decides.
                busy = true;
                this.registerUpdateHandler(new TimerHandler(0.02f, new LandingCheckCallback(this, this)));
            }
        }
    }
}
