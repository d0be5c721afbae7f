/*
 * Button on the game-over overlay that replays the same level. A press plays the button sound if
 * one is loaded. A release resets the camera, cleans up the play scene, clears the game-over scene
 * and asks the scene manager to start the stored level again.
 */
package com.cyretra.scene3;

import com.cyretra.core.SceneManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class RestartButton extends ButtonSprite {

    private GameOverScene gameOverScene;

    RestartButton(final GameOverScene gameOverScene, float pX, float pY, ITiledTextureRegion
            pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {

        super(-120, -250, pTiledTextureRegion, pVertexBufferObjectManager);

        this.gameOverScene = gameOverScene;

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

        /* Reset the Camera to its pre-centered position. */
        if (pSceneTouchEvent.isActionUp()) {

            // The camera returns to a fixed 1200 by 704 frame, with no chase target, centred at
            // the middle of that frame (600, 352) before the new level starts.
            gameOverScene.camera.setBounds(0, 0, 1200,
                    704);
            gameOverScene.camera.setChaseEntity(null);
            gameOverScene.camera.setCenter(600,
                    352);

            // The old play scene and the overlay are cleared before the same level number is
            // loaded again.
            gameOverScene.playScene.cleanUp();
            gameOverScene.gameManager.clearScene(gameOverScene);
            SceneManager.getInstance().startLevel(
                    gameOverScene.engine, gameOverScene.level);


        } else if (pSceneTouchEvent.isActionDown()) {

            if (gameOverScene.gameManager.buttonSound != null)
            gameOverScene.gameManager.buttonSound.play();

        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }

}
