/*
 * Level tile in the level select grid. A press plays the click sound and arms the button. A
 * release after that press pauses the menu music, detaches and clears the scene, records the level
 * number for the loading scene and asks the scene manager to load that level. Other touch actions
 * are not handled and return false.
 */
package com.cyretra.scene3;

import com.cyretra.core.SceneManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Button for one level, at the given column and row of its world's grid.
 */
final class LevelButton extends ButtonSprite {
    private LevelSelectScene scene;
    private int world;
    private int column;
    private int row;
    /**
     * Set on ACTION_DOWN, so an ACTION_UP is acted on only after a press on this button.
     */
    private boolean pressed = false;

    LevelButton(LevelSelectScene pLevelSelectScene, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int pWorld, int pColumn, int pRow) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        this.scene = pLevelSelectScene;
        this.world = pWorld;
        this.column = pColumn;
        this.row = pRow;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float x, float y) {
        super.onAreaTouched(pSceneTouchEvent, x, y);

        // The superclass call above still runs for every action, which keeps the button's pressed
        // and normal tiles in step.
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                if (this.scene.resources.clickSound != null) this.scene.resources.clickSound.play();
                pressed = true;
                return true;
            case TouchEvent.ACTION_UP:
                if (pressed) {
                    this.scene.music.pause();
                    this.scene.resources.callback = null;
                    this.scene.resources.clearScene(this.scene);
                    // The level number (world*20 + column+1 + row*5) is stored in loadingLevel, where the
                    // loading scene reads it to place its background.
                    this.scene.resources.loadingLevel = world * 20 + (column + 1) + row * 5;
                    // For world 1, column 2, row 3 this is 20 + 3 + 15 = 38.
                    SceneManager.getInstance().loadLevel(this.scene.engine, world * 20 + (column + 1) + row * 5);
                }
                return true;
        }
        return false;
    }
}
