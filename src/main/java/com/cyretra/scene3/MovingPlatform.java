/*
 * Platform body that carries the player sideways. Each update records the platform's x, and
 * checkPlayer shifts a standing player by how far the platform has moved since that record, moving
 * the physics body with the sprite.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.DynamicBodySprite;
import com.cyretra.obstacle.PlayerSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class MovingPlatform extends DynamicBodySprite {
    private GameScene gameScene;
    private float lastX;

    MovingPlatform(GameScene gameScene, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int pType,
                   PhysicsWorld pPhysicsWorld, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, BoundCamera camera, int pWorldSky, PlayerSprite player, float pLimit, int pDuration) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, pPhysicsWorld, pBodyType, pFixtureDef, camera, 0, player, pLimit, pDuration);
        this.lastX = this.getX();

        this.gameScene = gameScene;
    }

    @Override
    public final void checkPlayer() {
        if (this.gameScene.player.collidesWith(this) && !this.gameScene.player.isLocked()) {
            // The player counts as on the platform when its y minus half its height, plus half the
            // platform's height and 5 px, exceeds the platform's y. Dead players are not carried.
            if (!this.gameScene.player.dead && this.gameScene.player.getY() - this.gameScene.player.getHeight() / 2 + this.getHeight() / 2 + 5 > this.getY()) {
                this.gameScene.player.setX(this.gameScene.player.getX() + (this.getX() - lastX));
                // Pixels are divided by 32, AndEngine's default pixel-to-meter ratio. For example,
                // a platform moving from 400 to 403 takes a player at 410 to 413, giving a body x
                // of 12.90625, and the angle is reset to 0.
                this.gameScene.player.getBody().setTransform(new Vector2(this.gameScene.player.getX() / 32.0f, this.gameScene.player.getY() / 32.0f), 0);
            }
        }
    }

    @Override
    protected final void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // lastX is sampled after the superclass update, so checkPlayer sees the movement for the
        // current frame only if it is called from inside that update.
        lastX = this.getX();
    }
}
