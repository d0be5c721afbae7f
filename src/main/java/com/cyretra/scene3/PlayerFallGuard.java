package com.cyretra.scene3;

import com.cyretra.obstacle.PlayerSprite;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Player sprite for this scene that turns a fall into either a death or a level restart, depending
 * on whether a power-up can be spent.
 */
final class PlayerFallGuard extends PlayerSprite {
    private GameScene gameScene;

    PlayerFallGuard(GameScene gameScene, final float pX, final float pY, final VertexBufferObjectManager vbo, final BoundCamera camera, final PhysicsWorld physicsWorld,
                    final FixtureDef playerFixtureDef, final FixtureDef lineFixtureDef, final FixtureDef footFixtureDef, final short pCategoryBits, final short pMaskBits,
                    int form) {
        // The category and mask bits passed in are not used; this body always gets mask 1995 and
        // category 2.
        super(pX, pY, vbo, camera, physicsWorld, playerFixtureDef, lineFixtureDef, footFixtureDef, (short) 1995, (short) 2, form);

        this.gameScene = gameScene;
    }

    @Override
    protected final void preDraw(GLState pGLState, Camera pCamera) {
        super.preDraw(pGLState, pCamera);
        // Dithering is switched on after the base pre-draw so it applies to this sprite's draw
        // call.
        pGLState.enableDither();
    }

    @Override
    protected final void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // Runs every frame while the scene is active. Each frame where the player is not busy
        // either spends a power-up or ends the run.
        if (gameScene.hitPending) {
            if (!gameScene.player.isBusy()) {
                // A result of 0 means no power-up was available, so the music pauses and the death
                // state is entered. Any other result grants a short invulnerability and ends the
                // hit.
                if (gameScene.player.usePowerUp() == 0) {
                    if (gameScene.currentMusic != null) gameScene.currentMusic.pause();
                    gameScene.updateDeathState(true, false);
                } else {
                    gameScene.player.flashInvulnerable(8);
                    GameScene.clearHitPending();
                }
            }
        }
    }

    @Override
    public final void onFallDeath() {
        // Keeps the body's horizontal position but moves it to y = -12.5 in physics units, with
        // the angle reset to 0, before the death state is updated.
        gameScene.player.getBody().setTransform(gameScene.player.getBody().getPosition().x, -12.5f, 0);
        gameScene.updateDeathState(false, false);
    }
}
