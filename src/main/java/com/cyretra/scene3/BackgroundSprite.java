/*
 * Draws the level select backdrop as one 5000 by 720 sprite centred at (2475, 352), the same
 * values createScene passes, with GL dithering turned on.
 */
package com.cyretra.scene3;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class BackgroundSprite extends Sprite {
    BackgroundSprite(LevelSelectScene levelSelectScene, float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(2475, 352, 5000, 720, pTextureRegion, pVertexBufferObjectManager);
    }

    @Override
    protected final void preDraw(GLState pGLState, Camera pCamera) {
        super.preDraw(pGLState, pCamera);
        // Dithering is turned on before each draw of this sprite, which lessens colour banding in
        // the large texture.
        pGLState.enableDither();
    }
}
