package com.cyretra.scene3;

import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback that swaps the scene's child scene for the countdown overlay ("LEVEL N", N the
 * index captured at construction), which starts the level music, and hides the HUD until it ends.
 */
final class CountdownStartTimerCallback implements ITimerCallback {
    private GameScene owningScene;
    private int index;

    CountdownStartTimerCallback(GameScene scene, int level) {
        owningScene = scene;
        index = level;
    }

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        owningScene.clearChildScene();
        // The loading scene is put back at x 0 before the countdown is attached.
        SceneManager.getInstance().loadingScene.setX(0f);
        // The old child scene is cleared first so that only the data store is attached as a child
        // when this runs.
        owningScene.setChildScene(ResourceManager.getInstance().countdownScene, false, true, true);
        // The current music is passed as it is, and it may be null; index is the value captured at
        // construction.
        ResourceManager.getInstance().countdownScene.startCountdown(owningScene, owningScene.currentMusic, index);
        // The controls are moved to y -1000, off screen, rather than detached.
        owningScene.controls.setY(-1000f);
    }
}
