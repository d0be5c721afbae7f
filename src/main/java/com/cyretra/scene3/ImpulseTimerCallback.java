/*
 * When its timer fires, re-activates the player's body and pushes it with an impulse at its centre
 * of mass: 40 upward and 30 against the given direction. For example, direction 1 gives (-30, 40)
 * and direction -1 gives (30, 40).
 */
package com.cyretra.scene3;

import com.badlogic.gdx.math.Vector2;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class ImpulseTimerCallback implements ITimerCallback {
    private GameScene game;
    private int direction;

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        // The body is turned back on first, because an inactive Box2D body takes no part in the
        // simulation.
        this.game.player.getBody().setActive(true);
        this.game.player.getBody().applyLinearImpulse(new Vector2(-30.0F * this.direction, 40.0F), this.game.player.getBody().getWorldCenter(), true);
    }

    ImpulseTimerCallback(GameScene scene, int pDirection) {
        this.game = scene;
        this.direction = pDirection;
    }
}
