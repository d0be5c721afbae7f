/*
 * Store button on the level select screen. A press plays the click sound, and a release opens a
 * StoreScene as a child scene for the world currently shown.
 */
package com.cyretra.scene3;

import android.util.Log;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class LevelSelectStoreButton extends ButtonSprite {
    private LevelSelectScene scene;

    LevelSelectStoreButton(LevelSelectScene lss, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        // Placed at (1080, 120), which is also the spot createScene passes.
        super(1080, 120, pTiledTextureRegion, pVertexBufferObjectManager);
        this.scene = lss;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float x, float y) {
        super.onAreaTouched(pSceneTouchEvent, x, y);
        if (pSceneTouchEvent.isActionUp()) {
            Log.e("aa", scene.currentWorld + "");
            // Modal draw is off while modal update and modal touch are on, so the level select
            // stays drawn behind the store while its updates and touches pause.
            scene.setChildScene(new StoreScene(scene.camera, scene.resources, scene.vertexBufferObjectManager, scene, scene.engine, false, scene.currentWorld, null, false), false, true, true);
            return true;
        } else if (pSceneTouchEvent.isActionDown()) {
            if (scene.resources.clickSound != null) scene.resources.clickSound.play();
        }
        return true;
    }
}
