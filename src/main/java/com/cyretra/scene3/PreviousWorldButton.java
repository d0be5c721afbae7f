package com.cyretra.scene3;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongOut;

/**
 * Arrow that scrolls the level grid back by one world.
 */
final class PreviousWorldButton extends ButtonSprite {
    final LevelSelectScene scene;

    PreviousWorldButton(LevelSelectScene levelSelectScene, float pX, float y, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        // The y argument is ignored; the arrow is always at y = 370.
        super(pX, 370, pTiledTextureRegion, pVertexBufferObjectManager);
        this.scene = levelSelectScene;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pX, float y) {
        super.onAreaTouched(pSceneTouchEvent, pX, y);
        if (pSceneTouchEvent.isActionUp()) {
            // The world index is updated immediately, before the scroll animation ends.
            scene.currentWorld--;
            // Moves the layer over 0.35 s from the current x to the new world's place, so taps
            // during a scroll still add up and end on a world.
            scene.levelsLayer.registerEntityModifier(new MoveXModifier(0.35f, scene.levelsLayer.getX(), -1200 * scene.currentWorld, EaseStrongOut.getInstance()));
            final PreviousWorldButton button = this;
            // The background moves to 1250 px a world, the parallax offset set in createScene.
            // scrollFinished is set only when this background move completes.
            scene.background.registerEntityModifier(new MoveXModifier(0.35f, scene.background.getX(), 2475 - 1250 * scene.currentWorld, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    button.scene.scrollFinished = true;
                }
            }, EaseStrongOut.getInstance()));
            return true;
        } else if (pSceneTouchEvent.isActionDown()) {
            if (scene.resources.clickSound != null) scene.resources.clickSound.play();
        }
        return true;
    }
}
