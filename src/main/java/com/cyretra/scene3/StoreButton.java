/*
 * Store button on the game-over overlay. A press plays the button sound and arms the button, and a
 * release after that press opens a StoreScene as a child scene of the overlay.
 */
package com.cyretra.scene3;

import com.cyretra.core.ResourceManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class StoreButton extends ButtonSprite {

    private GameOverScene owner;
    /**
     * This is true between a down on this button and the next up, so an up whose gesture started
     * elsewhere does not open the store.
     */
    private boolean isDown;

    StoreButton(final GameOverScene owner, float pX, float px, ITiledTextureRegion
            pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {

        super(pX, 250, pTiledTextureRegion, pVertexBufferObjectManager);

        this.owner = owner;

        isDown = false;

    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

        if (pSceneTouchEvent.isActionDown()) {
            if (owner.gameManager.buttonSound != null)
                ResourceManager.getInstance().buttonSound.play();
            isDown = true;
            return true;
        }

        else

        if (pSceneTouchEvent.isActionUp() && isDown) {

            // Store opens on the level group, computed the same way as the level select, (level -
            // 1) / 20. isDown is reset, so a later up without a new down does not open it again.
            isDown = false;
            // The flags leave the overlay drawn beneath the store, while its updates and touches
            // stop until the child scene is cleared.
            owner.setChildScene(new StoreScene(owner.camera, owner.gameManager, owner.vertexBufferManager,
                    owner, owner.engine, false,
                    (owner.level - 1) / 20, null, false), false, true, true);

        }

        // Every event is reported as handled, whatever its action.
        return true;
    }

}
