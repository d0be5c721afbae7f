package com.cyretra.scene3;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Leaves the level for the level select, opening on the group that holds the level just played.
 */
final class SelectLevelButton extends ButtonSprite {

    private GameOverScene gameOverScene;

    SelectLevelButton(final GameOverScene gameOverScene, float pX, float pY,
                      ITiledTextureRegion pTiledTextureRegion,
                      VertexBufferObjectManager pVertexBufferObjectManager) {

        // Position is fixed here; the pX and pY arguments are not used.
        super(120, -250, pTiledTextureRegion, pVertexBufferObjectManager);

        this.gameOverScene = gameOverScene;

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

        /* Reset the Camera to its pre-centered position. */
        if (pSceneTouchEvent.isActionUp()) {

            // Drop the play HUD so it does not show on the level select.
            gameOverScene.camera.setHUD(null);

            gameOverScene.camera.setBounds(0, 0, 1200,
                    704);
            gameOverScene.camera.setChaseEntity(null);
            gameOverScene.camera.setCenter(600, 240);

            // Levels come in groups of 20 numbered from 1: level 20 gives index 0, level 21 gives
            // index 1.
            gameOverScene.gameManager.selectedIndex = (gameOverScene.level - 1) / 20;
            ResourceManager.getInstance().warmUp();
            gameOverScene.playScene.cleanUp();

            gameOverScene.gameManager.clearScene(gameOverScene);
            // Reset before showLevelSelect so the level select starts with loading cleared.
            gameOverScene.gameManager.loading = false;
            SceneManager.getInstance().showLevelSelect(gameOverScene.engine);

        } else if (pSceneTouchEvent.isActionDown()) {

            if (gameOverScene.gameManager.buttonSound != null)
            gameOverScene.gameManager.buttonSound.play();

        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }

}
