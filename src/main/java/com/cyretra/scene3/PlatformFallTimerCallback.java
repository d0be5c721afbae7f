/*
 * Releases a FallingPlatform: clearing its entity modifiers first stops scripted movement, then
 * switching the body to DynamicBody hands its motion to the physics world.
 */
package com.cyretra.scene3;

import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class PlatformFallTimerCallback implements ITimerCallback {
    private FallingPlatform owner;

    PlatformFallTimerCallback(FallingPlatform owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        owner.clearEntityModifiers();
        owner.body.setType(BodyDef.BodyType.DynamicBody);
    }
}
