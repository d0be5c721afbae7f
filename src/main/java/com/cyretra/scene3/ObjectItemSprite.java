/*
 * Single-use item box placed from a TMX object. When the player strikes it from below, its first
 * property (coin, star, diamond, mush or baloon) picks what is released. Coins are counted at
 * once; the other contents spawn pickups or a balloon, each holding this box to reach the scene.
 * The box then calls markUsed and never fires again. The hit also clears the scene-wide hitEnabled
 * flag shared with the map blocks.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.ItemBox;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.cyretra.obstacle.item.CoinEffect;

final class ObjectItemSprite extends ItemBox {
    /**
     * Source of the content name, read from property index 0, whereas blocks read index 1.
     */
    private TMXObject tmxObject;
    final GameScene gameScene;
    /**
     * Set on the first accepted hit, which makes the box single-use.
     */
    private boolean hit = false;

    @Override
    public final void checkCollision() {
        // The player must overlap the box, have non-negative vertical velocity, be below it, be
        // alive and be within half its width horizontally. The box must also be on screen, unused,
        // and hitEnabled must be true.
        if ((!isCulled(this.gameScene.camera)) && (this.gameScene.hitEnabled) && (!this.hit) && (this.gameScene.player.collidesWith(this)) && (this.gameScene.player.getBody().getLinearVelocity().y >= 0.0f) && (this.gameScene.player.getY() < getY()) && (Math.abs(this.gameScene.player.getX() - getX()) < getWidth() / 2.0F) && (!this.gameScene.player.dead)) {
            this.hit = true;
            // Cleared so that no other box or block reacts until the flag is set true elsewhere.
            this.gameScene.hitEnabled = false;
            TMXProperties<TMXObjectProperty> props = this.tmxObject.getTMXObjectProperties();
            // A box with no properties gives nothing but is still marked used below.
            if (props.size() != 0) {
                if (props.get(0).getValue().equals("coin")) {
                    this.gameScene.coins++;
                    this.gameScene.updateHud();
                    if (this.gameScene.resources.coinSound != null) {
                        this.gameScene.resources.coinSound.play();
                    }

                    // Queues a second coin sound 0.1 s later through CoinSoundTimerCallback.
                    registerUpdateHandler(new TimerHandler(0.1F, new CoinSoundTimerCallback(this)));
                    // Places the coin effect with its bottom 20 px above the box top, the same
                    // offset the blocks use.
                    this.gameScene.attachChild(new CoinEffect(getX(), getY() + getHeight() / 2.0F + 20.0F + this.gameScene.resources.coin.getHeight() / 2.0F, this.gameScene.resources.coin, this.gameScene.vertexBufferObjectManager));
                    this.gameScene.addScore(50);
                } else {
                    // Non-coin contents play the coin sound first; an unknown name plays only this
                    // sound.
                    if (this.gameScene.resources.coinSound != null) {
                        this.gameScene.resources.coinSound.play();
                    }
                    if (props.get(0).getValue().equals("star")) {
                        if (this.gameScene.resources.starSound != null) {
                            this.gameScene.resources.starSound.play();
                        }
                        // The star has elasticity 1 so it bounces; it shares category and mask
                        // bits with the other pickups.
                        StarPickup star = new StarPickup(this, getX() + 1.0f, getY() + 11.0f,
                                this.gameScene.resources.bigStar, this.gameScene.vertexBufferObjectManager, this.gameScene.physicsWorld,
                                PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0F, false, (short) 4, (short) 129, (short) 0));
                        this.gameScene.itemLayer.attachChild(star);
                    } else if (props.get(0).getValue().equals("diamond")) {
                        if (this.gameScene.resources.starSound != null) {
                            this.gameScene.resources.starSound.play();
                        }
                        DiamondPickup diamond = new DiamondPickup(this, getX() + 1.0f, getY() + getHeight() / 2.0F + 20.0F,
                                this.gameScene.resources.diamond, this.gameScene.vertexBufferObjectManager, this.gameScene.physicsWorld,
                                PhysicsFactory.createFixtureDef(0.0f, 0.6f, 0.0F, false, (short) 4, (short) 129, (short) 0));
                        // The diamond is attached to the scene itself rather than to itemLayer.
                        this.gameScene.attachChild(diamond);
                    } else if (props.get(0).getValue().equals("mush")) {
                        if (this.gameScene.resources.mushroomAppearSound != null) {
                            this.gameScene.resources.mushroomAppearSound.play();
                        }
                        // Form 0 receives a mushroom; any other form receives a flower.
                        if (this.gameScene.player.form == 0) {
                            MushroomPickup mushroom = new MushroomPickup(this, getX(), getY() + 10.0f,
                                    this.gameScene.resources.mushroom, this.gameScene.vertexBufferObjectManager,
                                    this.gameScene.physicsWorld,
                                    PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, (short) 4, (short) 129, (short) 0));
                            // Z index 0 and the sort that follows put the mushroom in draw order
                            // among the scene's children.
                            mushroom.setZIndex(0);
                            this.gameScene.attachChild(mushroom);
                            this.gameScene.sortChildren();
                        } else {
                            FlowerPickup hazard = new FlowerPickup(this, getX(), getY() + 11.0f,
                                    this.gameScene.resources.flowerShot, this.gameScene.vertexBufferObjectManager);
                            this.gameScene.itemLayer.attachChild(hazard);
                        }
                    } else if (props.get(0).getValue().equals("baloon")) {
                        // Starts at Y 800 and moves to 160 above the box over two seconds, after
                        // which BalloonMoveListener attaches the pickup check.
                        Sprite balloon = new Sprite(getX(), 800.0F, this.gameScene.resources.balloon, this.gameScene.vertexBufferObjectManager);
                        // Anchors the pulsing scale at the balloon's bottom edge.
                        balloon.setScaleCenterY(0.0F);
                        if (this.gameScene.resources.balloonSound != null) {
                            this.gameScene.resources.balloonSound.play();
                        }
                        balloon.registerEntityModifier(new MoveYModifier(2.0f, balloon.getY(), getY() + 160.0f,
                                new BalloonMoveListener(this, balloon)));
                        // Loops the scale between 0.95 and 1.05, one second each way.
                        balloon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new IEntityModifier[]{new ScaleModifier(1.0F, 0.95F, 1.05F), new ScaleModifier(1.0F, 1.05F, 0.95F)})));

                        this.gameScene.attachChild(balloon);
                    }
                }
            }
            // Runs for every accepted hit, whatever the contents.
            markUsed();
        }
    }

    /**
     * gameScene and tmxObject are assigned before the base constructor runs, so both are set once
     * the box exists.
     */
    ObjectItemSprite(GameScene g, float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                     VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld pPhysicsWorld,
                     FixtureDef obj, TMXObject tmxObject) {
        this.gameScene = g;
        this.tmxObject = tmxObject;
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, pPhysicsWorld, obj);
    }
}
