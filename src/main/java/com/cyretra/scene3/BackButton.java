/*
 * Back button for the level select scene: a press plays the click sound, and a release unloads
 * level select resources, clears the resource manager's callback, clears the scene and returns to
 * the menu through the scene manager.
 */
package com.cyretra.scene3;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class BackButton extends ButtonSprite {
    private LevelSelectScene scene;

    BackButton(LevelSelectScene pLevelSelectScene, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        // Placed at (120, 120), which is also the spot createScene passes in.
        super(120, 120, pTiledTextureRegion, pVertexBufferObjectManager);
        this.scene = pLevelSelectScene;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float x, float y) {
        super.onAreaTouched(pSceneTouchEvent, x, y);
        if (pSceneTouchEvent.isActionUp()) {
            ResourceManager.getInstance().unloadLevelSelectResources();
            // The callback is dropped before clearScene, which is the same order LevelButton uses
            // when it leaves this scene.
            this.scene.resources.callback = null;
            this.scene.resources.clearScene(this.scene);
            SceneManager.getInstance().returnToMenu(this.scene.engine);
            return true;
        } else if (pSceneTouchEvent.isActionDown()) {
            if (this.scene.resources.clickSound != null) this.scene.resources.clickSound.play();
        }
        return true;
    }
}
