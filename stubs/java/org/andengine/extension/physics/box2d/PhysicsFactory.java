// Stand-in for AndEngine's Box2D physics extension (PhysicsFactory), written for this project.
package org.andengine.extension.physics.box2d;

import org.andengine.entity.IEntity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

/** Bodies from entities (at their scene centre, with their scaled size and rotation) or from pixel values; 32 px per metre. */
public final class PhysicsFactory {
    /**
     * The ratio is fixed at 32 pixels per metre here, while AndEngine's PhysicsFactory also has
     * overloads that take the pixel-to-metre ratio as an argument.
     */
    static final float PIXEL_TO_METER_RATIO = 32.0f;

    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor,
            final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        fixtureDef.isSensor = pSensor;
        fixtureDef.filter.categoryBits = pCategoryBits;
        fixtureDef.filter.maskBits = pMaskBits;
        fixtureDef.filter.groupIndex = pGroupIndex;
        return fixtureDef;
    }

    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        final float[] centre = PhysicsFactory.sceneCentre(pEntity);
        return PhysicsFactory.createBoxBody(pPhysicsWorld, centre[0], centre[1], pEntity.getWidthScaled(), pEntity.getHeightScaled(),
                -MathUtils.degreesToRadians * pEntity.getRotation(), pBodyType, pFixtureDef);
    }

    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pWidth, final float pHeight,
            final BodyType pBodyType, final FixtureDef pFixtureDef) {
        return PhysicsFactory.createBoxBody(pPhysicsWorld, pCenterX, pCenterY, pWidth, pHeight, 0, pBodyType, pFixtureDef);
    }

    private static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pWidth, final float pHeight,
            final float pAngle, final BodyType pBodyType, final FixtureDef pFixtureDef) {
        final Body body = PhysicsFactory.createBody(pPhysicsWorld, pCenterX, pCenterY, pAngle, pBodyType);
        final PolygonShape shape = new PolygonShape();
        shape.setAsBox(pWidth / 2 / PIXEL_TO_METER_RATIO, pHeight / 2 / PIXEL_TO_METER_RATIO);
        PhysicsFactory.createFixture(body, shape, pFixtureDef);
        return body;
    }

    /** The vertices are in metres, relative to the entity's centre. */
    public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final Vector2[] pVertices, final BodyType pBodyType,
            final FixtureDef pFixtureDef) {
        final float[] centre = PhysicsFactory.sceneCentre(pEntity);
        final Body body = PhysicsFactory.createBody(pPhysicsWorld, centre[0], centre[1], -MathUtils.degreesToRadians * pEntity.getRotation(), pBodyType);
        final PolygonShape shape = new PolygonShape();
        shape.set(pVertices);
        PhysicsFactory.createFixture(body, shape, pFixtureDef);
        return body;
    }

    /** A static body at the origin holding one edge between the two points given in pixels. */
    public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final float pX1, final float pY1, final float pX2, final float pY2,
            final FixtureDef pFixtureDef) {
        final Body body = PhysicsFactory.createBody(pPhysicsWorld, 0, 0, 0, BodyType.StaticBody);
        final EdgeShape shape = new EdgeShape();
        shape.set(pX1 / PIXEL_TO_METER_RATIO, pY1 / PIXEL_TO_METER_RATIO, pX2 / PIXEL_TO_METER_RATIO, pY2 / PIXEL_TO_METER_RATIO);
        PhysicsFactory.createFixture(body, shape, pFixtureDef);
        return body;
    }

    private static float[] sceneCentre(final IEntity pEntity) {
        return pEntity.convertLocalCoordinatesToSceneCoordinates(pEntity.getWidth() / 2, pEntity.getHeight() / 2);
    }

    private static Body createBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pAngle, final BodyType pBodyType) {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        bodyDef.position.set(pCenterX / PIXEL_TO_METER_RATIO, pCenterY / PIXEL_TO_METER_RATIO);
        bodyDef.angle = pAngle;
        return pPhysicsWorld.createBody(bodyDef);
    }

    /** The fixture copies the shape, which is then freed; the caller's FixtureDef is left as it was. */
    private static void createFixture(final Body pBody, final Shape pShape, final FixtureDef pFixtureDef) {
        final Shape previousShape = pFixtureDef.shape;
        pFixtureDef.shape = pShape;
        pBody.createFixture(pFixtureDef);
        pFixtureDef.shape = previousShape;
        pShape.dispose();
    }
}
