/*
 * Finishes hiding the small store button: once the watched modifier ends, it moves the button to
 * (-1000, -1000) and sets its horizontal scale to 0.
 */
package com.cyretra.scene3;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

final class StoreButtonHideListener implements IEntityModifier.IEntityModifierListener {
    private GameScene owningScene;

    StoreButtonHideListener(GameScene scene) {
        owningScene = scene;
    }

    @Override
    public final void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
    }

    @Override
    public final void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
        // Done only on finish, so the modifier runs to its end before the button is moved.
        owningScene.storeSmallButton.setPosition(-1000.0f, -1000.0f);
        owningScene.storeSmallButton.setScaleX(0.0f);
    }
}
