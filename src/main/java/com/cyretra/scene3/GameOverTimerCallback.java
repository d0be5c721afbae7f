/*
 * When its timer fires, opens a GameOverScene as a child of the game, passing the camera,
 * resources, engine and level. The message comes from string resources: the game-over text, or the
 * time-out text when the callback was built with pTimedOut true.
 */
package com.cyretra.scene3;

import com.alljungleadventure.jupper.R;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class GameOverTimerCallback implements ITimerCallback {
    private GameScene game;
    private boolean timedOut;

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        String mText = this.game.resources.activity.getString(R.string.gameover);
        if (this.timedOut) {
            mText = this.game.resources.activity.getString(R.string.timeout);
        }

        // With AndEngine's flags false, true, true, the game is still drawn underneath, but
        // updates and touches go only to the child scene.
        this.game.setChildScene(
                new GameOverScene(this.game.camera, this.game.resources, this.game.vertexBufferObjectManager, this.game, this.game.engine, this.game.level, mText), false, true, true);
    }

    GameOverTimerCallback(GameScene scene, boolean pTimedOut) {
        this.game = scene;
        this.timedOut = pTimedOut;
    }
}
