/*
 * Map block that reacts when the player strikes it from below. The block's TMX object properties
 * choose its behaviour. With one property it is a plain block, which a powered player breaks and
 * an unpowered player only bumps. A second property names the content that the hit releases: coin,
 * star, diamond, mush or baloon. onCollide reads and writes shared GameScene state (hitEnabled,
 * coins, score, HUD) and spawns pickups or a balloon whose own handlers take over. The flags
 * blockHit, ready and coinGiven decide whether the block can fire again.
 */
package com.cyretra.scene3;

import com.badlogic.gdx.physics.box2d.BodyDef;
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

import com.cyretra.obstacle.ObstacleSprite;
import com.cyretra.obstacle.item.CoinEffect;

final class BlockObjectSprite extends ObstacleSprite {
    /**
     * Once true the block ignores further hits; a coin block keeps it false while ready stays
     * true.
     */
    private boolean blockHit;
    private TMXObject tmxObject;
    final GameScene gameScene;
    private int column;
    private int row;
    /**
     * Starts true. While it stays true, each hit on a coin block pays a coin and leaves the block
     * usable.
     */
    boolean ready;
    /**
     * Guards the single coin that a coin block pays once ready is false.
     */
    private boolean coinGiven;
    /**
     * Rest height captured after construction; hits only count while the block sits exactly here,
     * so a block still displaced by a bump ignores the player.
     */
    private float baseY;

    @Override
    public final void onCollide() {
        // Both form branches test the same thing, so for any form the block must be unhit and at
        // baseY. The player must also overlap it, have non-negative vertical velocity, be below
        // it, be alive and be within half the block's width horizontally; for example, a 64 px
        // block needs |dx| < 32.
        if (!isCulled(this.gameScene.camera)
                && this.gameScene.hitEnabled
                && ((this.gameScene.player.form > 0
                        && !this.blockHit && getY() == this.baseY) || (this.gameScene.player.form == 0
                        && !this.blockHit && getY() == this.baseY))
                && this.gameScene.player.collidesWith(this)
                && this.gameScene.player.getBody().getLinearVelocity().y >= 0.0f
                && this.gameScene.player.getY() < getY()
                && Math.abs(this.gameScene.player.getX() - getX()) < getWidth() / 2.0F
                && !this.gameScene.player.dead) {
            // Index 1 holds the content name; a size of 1 means a plain block.
            TMXProperties<TMXObjectProperty> props = this.tmxObject.getTMXObjectProperties();
            // Cleared on every accepted hit, so no block or item box here reacts again until the
            // flag is set true elsewhere.
            this.gameScene.hitEnabled = false;
            // A powered player on a plain block: marked hit now because the block is broken
            // further down.
            if ((this.gameScene.player.form > 0) && (props.size() == 1)) {
                this.blockHit = true;
            }

            if (props.size() > 1) {
                if (props.get(1).getValue().equals("coin")) {
                    if (this.ready) {
                        if (this.gameScene.resources.coinSound != null) {
                            this.gameScene.resources.coinSound.play();
                        }
                        this.gameScene.coins++;
                        this.gameScene.updateHud();
                        registerUpdateHandler(new TimerHandler(0.1F,
                                new BlockCoinTimerCallback(this)));
                        // Places the coin so its bottom sits 20 px above the block's top. For
                        // example, with a block height of 64 and a coin height of 32, y = getY() +
                        // 32 + 20 + 16 = getY() + 68.
                        this.gameScene.attachChild(new CoinEffect(getX(), getY() + getHeight() / 2.0F + 20.0F + this.gameScene.resources.coin.getHeight() / 2.0F, this.gameScene.resources.coin, this.gameScene.vertexBufferObjectManager));
                        this.gameScene.addScore(50);
                    } else {
                        // Tiles are grouped three per theme, and this picks the group's first
                        // tile. For example, theme 2 gives (2+1)*3-2 = 7.
                        setCurrentTileIndex((this.theme + 1) * 3 - 2);
                        this.blockHit = true;
                        if (!this.coinGiven) {
                            this.gameScene.coins++;
                            this.gameScene.updateHud();
                            if (this.gameScene.resources.coinSound != null) {
                                this.gameScene.resources.coinSound.play();
                            }
                            registerUpdateHandler(new TimerHandler(0.1F,
                                    new BlockCoinTimerCallbackAlt(this)));
                            this.gameScene.attachChild(new CoinEffect(getX(), getY() + getHeight() / 2.0F + 20.0F + this.gameScene.resources.coin.getHeight() / 2.0F, this.gameScene.resources.coin, this.gameScene.vertexBufferObjectManager));
                            this.gameScene.addScore(50);
                            this.coinGiven = true;
                        }
                    }
                } else {
                    // Every non-coin content plays the coin sound first and then its own sound. An
                    // unrecognised name plays only this sound, and the block is still spent below.
                    if (this.gameScene.resources.coinSound != null) {
                        this.gameScene.resources.coinSound.play();
                    }
                    if (props.get(1).getValue().equals("star")) {
                        if (this.gameScene.resources.starSound != null) {
                            this.gameScene.resources.starSound.play();
                        }
                        // Uses the same category and mask bits as the other pickups. Elasticity 1
                        // makes the star bounce; the gem uses 0.6 and the mushroom uses 0.
                        BlockStarPickup star = new BlockStarPickup(this, getX() + 1.0f, 11.0f + getY(),
                                this.gameScene.resources.bigStar, this.gameScene.vertexBufferObjectManager, this.gameScene.physicsWorld,
                                PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0f, false, (short) 4, (short) 129, (short) 0));
                        // The star goes on itemLayer, while the gem below is attached straight to
                        // the scene.
                        this.gameScene.itemLayer.attachChild(star);
                    } else if (props.get(1).getValue().equals("diamond")) {
                        if (this.gameScene.resources.starSound != null) {
                            this.gameScene.resources.starSound.play();
                        }
                        BlockGemPickup gem = new BlockGemPickup(this, getX() + 1.0f, getY() + getHeight() / 2.0F + 20.0F,
                                this.gameScene.resources.diamond, this.gameScene.vertexBufferObjectManager, this.gameScene.physicsWorld,
                                PhysicsFactory.createFixtureDef(0.0f, 0.6f, 0.0f, false, (short) 4, (short) 129, (short) 0));
                        this.gameScene.attachChild(gem);
                    } else if (props.get(1).getValue().equals("mush")) {
                        if (this.gameScene.resources.mushroomAppearSound != null) {
                            this.gameScene.resources.mushroomAppearSound.play();
                        }
                        // An unpowered player gets a mushroom; a powered one gets a flower.
                        if (this.gameScene.player.form == 0) {
                            BlockMushroomPickup mushroom = new BlockMushroomPickup(this, getX(), getY() + 10.0f,
                                    this.gameScene.resources.mushroom, this.gameScene.vertexBufferObjectManager, this.gameScene.physicsWorld,
                                    PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, (short) 4, (short) 129, (short) 0));
                            this.gameScene.itemLayer.attachChild(mushroom);
                        } else {
                            BlockFlowerPickup hazard = new BlockFlowerPickup(this, getX(), 11.0f + getY(),
                                    this.gameScene.resources.flowerShot, this.gameScene.vertexBufferObjectManager);
                            this.gameScene.itemLayer.attachChild(hazard);
                        }
                    } else if (props.get(1).getValue().equals("baloon")) {
                        // The balloon starts at Y 800 and glides to 160 above the block over two
                        // seconds. BlockBalloonMoveListener then takes over when that move ends.
                        Sprite balloon = new Sprite(getX(), 800.0F, this.gameScene.resources.balloon, this.gameScene.vertexBufferObjectManager);
                        // A scale centre of 0 keeps the pulsing anchored at the sprite's bottom
                        // edge.
                        balloon.setScaleCenterY(0.0F);
                        if (this.gameScene.resources.balloonSound != null) {
                            this.gameScene.resources.balloonSound.play();
                        }
                        balloon.registerEntityModifier(new MoveYModifier(2.0f, balloon.getY(), getY() + 160.0f,
                                new BlockBalloonMoveListener(this, balloon)));
                        // Pulses forever between 95% and 105% scale, one second each way.
                        balloon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new IEntityModifier[]{new ScaleModifier(1.0F, 0.95F, 1.05F), new ScaleModifier(1.0F, 1.05F, 0.95F)})));

                        this.gameScene.attachChild(balloon);
                    }
                }
            }


            // A second pass over the properties settles the block's own state after any content
            // has been spawned.
            if (props.size() > 1) {
                if (props.get(1).getValue().equals("coin")) {
                    // A coin block gets a bump and a three-second BlockBumpTimer on every coin
                    // hit.
                    markBlockUsed(false);
                    registerUpdateHandler(new TimerHandler(3.0F, new BlockBumpTimer(this)));
                } else {
                    // Any other content empties the block after a single hit.
                    this.blockHit = true;
                    markBlockUsed(false);
                    // Uses the group's middle tile, for example theme 2 gives 7. This matches
                    // the spent tile at the earlier step.
                    setCurrentTileIndex(1 + this.theme * 3);
                }
            } else if (this.gameScene.player.form > 0) {
                this.gameScene.score += 1;
                this.gameScene.addScore(10);
                markBlockUsed(true);
                if (this.gameScene.resources.blockDestroyedSound != null) {
                    this.gameScene.resources.blockDestroyedSound.play();
                }
                GameScene.playBlockBreak(this.gameScene, getX(), getY(), this.theme);
                this.gameScene.markBlockUsed(this, false);

                // The column > 1 check keeps index column - 2 in range. If that grid cell is
                // empty, a static 64x32 box tagged "enemy_obstacle" is placed centred at Y +
                // width/2 + 16. For example, a 64 px wide block gives Y + 48, so the box's bottom
                // rests at Y + 32.
                if ((this.column > 1) && (this.gameScene.grid[(this.column - 2)][this.row] == null)) {
                    PhysicsFactory.createBoxBody(this.gameScene.physicsWorld, getX(), 16.0f + (getY() + getWidth() / 2.0f), 64.0F, 32.0F, BodyDef.BodyType.StaticBody, GameScene.obstacleFixture).setUserData("enemy_obstacle");
                }
            } else {
                if (this.gameScene.resources.coinSound != null) {
                    this.gameScene.resources.coinSound.play();
                }
                markBlockUsed(false);
            }
        }
    }

    BlockObjectSprite(GameScene g, float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                      VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld pPhysicsWorld,
                      FixtureDef fix, TMXObject obj, int pColumn, int pRow) {
        this.blockHit = false;
        this.ready = true;
        this.coinGiven = false;
        this.gameScene = g;
        this.tmxObject = obj;
        this.column = pColumn;
        this.row = pRow;
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, pPhysicsWorld, fix);
        // Read after super has placed the sprite, so baseY is the resting Y that onCollide
        // compares against.
        this.baseY = getY();
    }
}
