// Stand-in for AndEngine's Box2D physics extension (PhysicsConnector), written for this project.
package org.andengine.extension.physics.box2d;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/** After each world step, moves the entity's centre to the body's position (32 px per metre) and, if asked, turns it. */
public class PhysicsConnector implements IUpdateHandler {
    protected final IEntity mEntity;
    protected final Body mBody;
    protected final boolean mUpdatePosition;
    protected final boolean mUpdateRotation;

    public PhysicsConnector(final IEntity pEntity, final Body pBody) {
        this(pEntity, pBody, true, true);
    }

    public PhysicsConnector(final IEntity pEntity, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
        this.mEntity = pEntity;
        this.mBody = pBody;
        this.mUpdatePosition = pUpdatePosition;
        this.mUpdateRotation = pUpdateRotation;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (this.mUpdatePosition) {
            final Vector2 position = this.mBody.getPosition();
            this.mEntity.setPosition(position.x * PhysicsFactory.PIXEL_TO_METER_RATIO, position.y * PhysicsFactory.PIXEL_TO_METER_RATIO);
        }
        if (this.mUpdateRotation) {
            this.mEntity.setRotation(-MathUtils.radiansToDegrees * this.mBody.getAngle());
        }
    }

    @Override
    public void reset() {
    }
}
