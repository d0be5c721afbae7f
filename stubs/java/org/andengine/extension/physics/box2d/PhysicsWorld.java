// Stand-in for AndEngine's Box2D physics extension (PhysicsWorld), written for this project.
// It wraps the real libGDX Box2D World; World loads its own native library.
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.engine.handler.IUpdateHandler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/** A Box2D world that steps by the elapsed time when registered as an update handler. */
public class PhysicsWorld implements IUpdateHandler {
    /**
     * The library's default for both velocity and position iterations is 8; this stub steps with 3
     * position iterations, so bodies can settle differently than with the library.
     */
    protected static final int VELOCITY_ITERATIONS = 8;
    protected static final int POSITION_ITERATIONS = 3;

    protected final World mWorld;
    protected final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();
    protected boolean mDisposed;

    public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
        this.mWorld = new World(pGravity, pAllowSleep);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (!this.mDisposed) {
            this.step(pSecondsElapsed);
        }
    }

    /** One world step, then every connector registered at that moment copies its body to its entity. */
    protected void step(final float pSeconds) {
        this.mWorld.step(pSeconds, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        for (final PhysicsConnector connector : new ArrayList<PhysicsConnector>(this.mPhysicsConnectors)) {
            // A connector unregistered by an earlier one in this same pass is skipped.
            if (!this.mDisposed && this.mPhysicsConnectors.contains(connector)) {
                connector.onUpdate(pSeconds);
            }
        }
    }

    @Override
    public void reset() {
        for (final PhysicsConnector connector : this.mPhysicsConnectors) {
            connector.reset();
        }
    }

    public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
        this.mPhysicsConnectors.add(pPhysicsConnector);
    }

    public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
        this.mPhysicsConnectors.remove(pPhysicsConnector);
    }

    public void clearPhysicsConnectors() {
        this.mPhysicsConnectors.clear();
    }

    public Body createBody(final BodyDef pBodyDef) {
        return this.mWorld.createBody(pBodyDef);
    }

    public void destroyBody(final Body pBody) {
        this.mWorld.destroyBody(pBody);
    }

    /** The bodies at the time of the call, so bodies may be destroyed while iterating. */
    public Iterator<Body> getBodies() {
        final Array<Body> bodies = new Array<Body>();
        this.mWorld.getBodies(bodies);
        final ArrayList<Body> snapshot = new ArrayList<Body>(bodies.size);
        for (final Body body : bodies) {
            snapshot.add(body);
        }
        return snapshot.iterator();
    }

    public void setContactListener(final ContactListener pContactListener) {
        this.mWorld.setContactListener(pContactListener);
    }

    public void clearForces() {
        this.mWorld.clearForces();
    }

    /** Frees the native world; later updates do nothing. */
    public void dispose() {
        if (!this.mDisposed) {
            this.mDisposed = true;
            this.mPhysicsConnectors.clear();
            this.mWorld.dispose();
        }
    }
}
