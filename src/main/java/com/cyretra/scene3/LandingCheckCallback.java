/*
 * Timer callback that finishes a landing check started by PlatformLandingSensor. It decides
 * whether the player is on the spring and then either bounces the player or frees the sensor for
 * its next check.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.Spring;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class LandingCheckCallback implements ITimerCallback {
    private PlatformLandingSensor sensor;
    private Spring spring;

    LandingCheckCallback(PlatformLandingSensor pSensor, Spring pSpring) {
        this.sensor = pSensor;
        this.spring = pSpring;
    }

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        if (this.sensor.gameScene.player.collidesWith(this.spring) && this.sensor.gameScene.player.getY() > this.spring.getY() + this.spring.getHeight()
                && Math.abs(this.sensor.gameScene.player.getX() - this.spring.getX()) < 50) {
            // busy stays true through the bounce. In the else branch it is cleared, so updateState
            // can arm a new timer.
            this.sensor.busy = true;
            this.sensor.bounce(this.sensor.gameScene.player);
        } else this.sensor.busy = false;
    }
}
