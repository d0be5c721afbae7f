/*
 * Arrow that scrolls level select one world forward. A release increments currentWorld and eases
 * levelsLayer and the background over 0.35 s to that world's place, and a press plays the click
 * sound.
 */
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

final class NextWorldButton extends ButtonSprite {
    /**
     * Package-private, so the anonymous listener reaches it through button.scene.
     */
    final LevelSelectScene scene;

    NextWorldButton(LevelSelectScene lss, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        // y is always 370, which is also the value createScene passes.
        super(pX, 370, pTiledTextureRegion, pVertexBufferObjectManager);
        this.scene = lss;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pX, float pY) {
        super.onAreaTouched(pSceneTouchEvent, pX, pY);
        if (pSceneTouchEvent.isActionUp()) {
            // Targets come from the new index, not from the current x, so taps during a scroll add
            // up and end on a page. From world 0, one tap gives a layer x of -1200 and a
            // background x of 2475 - 1250 = 1225.
            this.scene.currentWorld++;
            // Moves the layer over 0.35 s from the current x to the new world's place.
            this.scene.levelsLayer.registerEntityModifier(new MoveXModifier(0.35f, this.scene.levelsLayer.getX(), -1200 * this.scene.currentWorld, EaseStrongOut.getInstance()));
            final NextWorldButton button = this;
            // The background moves to 1250 px a world to keep the parallax offset. scrollFinished is
            // set when this move ends.
            this.scene.background.registerEntityModifier(new MoveXModifier(0.35f, this.scene.background.getX(), 2475 - 1250 * this.scene.currentWorld, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // This class never sets scrollFinished back to false.
                    button.scene.scrollFinished = true;
                }
            }, EaseStrongOut.getInstance()));
            return true;
        } else if (pSceneTouchEvent.isActionDown()) {
            if (this.scene.resources.clickSound != null) this.scene.resources.clickSound.play();
        }
        // Every action is consumed, including moves and cancels.
        return true;
    }
}
