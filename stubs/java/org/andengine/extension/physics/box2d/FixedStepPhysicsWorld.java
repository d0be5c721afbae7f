// Stand-in for AndEngine's Box2D physics extension (FixedStepPhysicsWorld), written for this project.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/** Steps the world in steps of 1/stepsPerSecond s, as many as the elapsed time holds (at most a few per update). */
public class FixedStepPhysicsWorld extends PhysicsWorld {
    private static final int MAXIMUM_STEPS_PER_UPDATE = 5;

    private final float mStepLength;
    private float mSecondsElapsedAccumulator;

    public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
        super(pGravity, pAllowSleep);
        this.mStepLength = 1.0f / pStepsPerSecond;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        this.mSecondsElapsedAccumulator += pSecondsElapsed;
        int steps = 0;
        // The small tolerance keeps a 1/60 s frame from missing a 1/60 s step by rounding.
        while (this.mSecondsElapsedAccumulator >= this.mStepLength * 0.999f && steps < MAXIMUM_STEPS_PER_UPDATE && !this.mDisposed) {
            this.step(this.mStepLength);
            this.mSecondsElapsedAccumulator -= this.mStepLength;
            steps++;
        }
        if (steps == MAXIMUM_STEPS_PER_UPDATE) {
            this.mSecondsElapsedAccumulator = 0;
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.mSecondsElapsedAccumulator = 0;
    }
}
