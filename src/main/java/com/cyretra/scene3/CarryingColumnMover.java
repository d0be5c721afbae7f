/*
 * Column platform that both carries and lifts the player. updateState shifts a player resting on
 * it by the column's x change since lastX was stored, and while the column is not idle and moving
 * with negative y velocity it gives a grounded player one push of (0, -6) per contact.
 * onManagedUpdate stores lastX after the superclass update.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.ColumnMover;
import com.cyretra.obstacle.PlayerSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class CarryingColumnMover extends ColumnMover {
    private GameScene owningScene;
    private boolean bounced = false;
    private float lastX = getX();

    CarryingColumnMover(GameScene scene, float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, int i, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera boundCamera, int id, PlayerSprite player, float limit, int tile) {
        owningScene = scene;
        // The column always starts at y 50 with limit 0 and value 1, whatever pY, limit and i
        // hold.
        super(pX, 50.0f, iTiledTextureRegion, vertexBufferObjectManager, physicsWorld, bodyType, fixtureDef, boundCamera, 1, player, 0.0f, tile);
    }

    @Override
    public final void updateState() {
        // Carry the player along while standing on the platform
        if (owningScene.player.collidesWith(this) && !owningScene.player.isLocked() && (owningScene.player.getY() - (owningScene.player.getHeight() / 2.0f)) + (getHeight() / 2.0f) + 5.0f > getY() && !owningScene.player.dead) {
            owningScene.player.setX(owningScene.player.getX() + (getX() - lastX));
            // The body is moved to match, at 32 pixels per physics unit, so body and sprite agree;
            // rotation is set to 0.
            owningScene.player.getBody().setTransform(new Vector2(owningScene.player.getX() / 32.0f, owningScene.player.getY() / 32.0f), 0.0f);
        }
        if (!idle && owningScene.player.collidesWith(this) && owningScene.player.footOnGround && !owningScene.player.dead) {
            if (!bounced && this.body.getLinearVelocity().y < 0.0f) {
                owningScene.player.getBody().setLinearVelocity(new Vector2(0.0f, -6.0f));
                bounced = true;
                return;
            }
            return;
        }
        bounced = false;
    }

    @Override
    protected final void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        lastX = getX();
    }
}
