/*
 * Loading screen with the same wide, dithered backdrop as level select and the loading string
 * resource. updateBackgroundPosition shifts the backdrop to the world of resources.loadingLevel,
 * which LevelButton sets before it asks for the level.
 */
package com.cyretra.scene3;

import android.view.KeyEvent;

import com.alljungleadventure.jupper.R;
import com.cyretra.core.SceneManager;
import com.cyretra.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;

public final class LoadingScene extends BaseScene {
    private Sprite loadingSprite;

    @Override
    public final void createScene() {
        loadingSprite = new Sprite(2475, 352, 5000, 720, this.resources.loadingBackground, this.vertexBufferObjectManager) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        this.attachChild(loadingSprite);
        this.attachChild(new Text(600, 352, this.resources.font, this.activity.getString(R.string.loading), this.vertexBufferObjectManager));
    }

    public final void updateBackgroundPosition() {
        int level = this.resources.loadingLevel;

        // Steps of 1250 px match the level select background for each world. For example, level 38
        // is in world 1, giving 2475 - 1250 = 1225. Any level above 60 uses -1275, and 0 or less
        // falls in the first branch.
        if (level <= 20) loadingSprite.setX(2475);
        else if (level > 20 && level <= 40) loadingSprite.setX(1225);
        else if (level > 40 && level <= 60) loadingSprite.setX(-25);
        else loadingSprite.setX(-1275);
    }

    @Override
    public final void onSceneResume() {
    }

    @Override
    public final void disposeScene() {
    }

    @Override
    public final int getSceneId() {
        return SceneManager.Stage.FOUR;
    }

    @Override
    public final boolean onKeyDown(final int pKeyCode, KeyEvent pEvent) {
        return false;
    }
}
