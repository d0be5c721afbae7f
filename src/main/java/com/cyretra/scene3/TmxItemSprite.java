/*
 * Item box built from a TMX object that opens when the player strikes it from below. The object's
 * first property chooses the contents: a coin, a star, a diamond, a mushroom or flower depending
 * on the player's form, or a balloon that rises and can carry the player. Opening marks the box
 * collected, clears scene.hitEnabled, freezes it on its last tile and activates its physics body.
 * Without scene.persistentGrid the box fills its four itemGrid cells and goes through
 * removeItemBox; with it, destroy() is called.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.ItemBox;
import com.cyretra.obstacle.item.CoinEffect;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.handler.timer.TimerHandler;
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

/**
 * this sprite represents item boxes
 */
final class TmxItemSprite extends ItemBox {
	private boolean collected = false;
	/**
	 * row and column are the first cell of the 2 by 2 block this box covers in scene.itemGrid.
	 */
	private int row;
	private int column;
	/**
	 * Source map object whose first property names what the box releases.
	 */
	private TMXObject tmxObject;
	final GameScene scene;
	TmxItemSprite(GameScene c1, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef fixture, int row, int column, TMXObject tmxObject) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, physicsWorld, fixture);
		this.scene = c1;
		this.row = row;
		this.column = column;
		this.tmxObject = tmxObject;
	}
	/**
	 * Opens only if all of these hold: on screen, hitEnabled, not collected, overlapping, vertical
	 * velocity not negative, and a point a third of the scaled player height above the player's
	 * lower edge lying below the box's Y minus 32. The player must also be within 16 px
	 * horizontally, so a box at x 200 accepts player x 184 to 216.
	 */
	@Override
	public void checkCollision()
	{
		//hit from below while moving up, close to the box's centre
		if(!isCulled(scene.camera) && scene.hitEnabled && (!collected) && (this.scene.player.collidesWith(this)) && (this.scene.player.getBody().getLinearVelocity().y >= 0.0F) && (this.scene.player.getY() - this.scene.player.getHeight()/2 + (this.scene.player.getHeight() / 3) * this.scene.player.getScaleY() < getY() - 32) && (Math.abs(this.scene.player.getX() - getX()) <= 16) && (!this.scene.player.dead))
		{
			this.collected = true;//so only collides once
			// hitEnabled is cleared, so no other box can be opened until something sets it again.
			this.scene.hitEnabled = false;
			TMXProperties<TMXObjectProperty> props;
			if (!scene.persistentGrid)
			{
				// Fills cells row..row+1 by column..column+1, so row and column must leave room
				// for the +1 inside the grid.
				scene.itemGrid[row][column] = this;//collected things are marked
				scene.itemGrid[row][column + 1] = this;
				scene.itemGrid[row + 1][column] = this;
				scene.itemGrid[row + 1][column + 1] = this;
				scene.removeItemBox(this, true);
			}
			this.stopAnimation();
			// Shows the last tile of the box's texture and stops its animation.
			this.setCurrentTileIndex(this.getTileCount() - 1);
			this.setVisible(true);
			props = this.tmxObject.getTMXObjectProperties();	//gets properties of the spawned item
			// A box with no properties opens empty: no sound, item or score, but it still counts
			// in itemsCollected and activates its body.
			if (props.size()!=0)
			{
				// Only the first property is read, compared exactly. An unrecognised value plays
				// only the coin sound below.
				if (props.get(0).getValue().equals("coin"))//if coin
				{
					// A coin box raises the coin count and HUD and plays the coin sound now and
					// again 0.1 s later through CoinSoundTimer.
					this.scene.coins++;
					this.scene.updateHud();
					if (this.scene.resources.coinSound != null)
						this.scene.resources.coinSound.play();
					registerUpdateHandler(new TimerHandler(0.1f, new CoinSoundTimer(this)));// 100ms later
					// The effect's Y is the box Y plus half the box height plus 20 plus half the
					// coin height. A 32-pixel box at 300 with a 32-pixel coin gives 300 + 16 + 20
					// + 16 = 352.
					this.scene.attachChild(new CoinEffect(this.getX(), this.getY() + this.getHeight()/2 + 20 + this.scene.resources.coin.getHeight()/2, this.scene.resources.coin, this.scene.vertexBufferObjectManager));
					scene.addScore(50);
				}
				else//the item box was opened
				{
					if (this.scene.resources.coinSound != null)
						this.scene.resources.coinSound.play();
					if (props.get(0).getValue().equals("star"))//if star
					{
						if (this.scene.resources.mushroomCatchSound != null)
							this.scene.resources.mushroomCatchSound.play();
						// The star starts 11 px from the box centre and goes into itemLayer.
						StarBonus o = new StarBonus(this, this.getX(), this.getY() + 11, this.scene.resources.bigStar, this.scene.vertexBufferObjectManager, this.scene.physicsWorld, PhysicsFactory.createFixtureDef(0, 1.0f, 0, false, (short)0x0004, (short)0x0081, (short)0));
						this.scene.itemLayer.attachChild(o);
					}
					else if (props.get(0).getValue().equals("diamond"))//if diamond
					{
						if (this.scene.resources.mushroomCatchSound != null)
							this.scene.resources.mushroomCatchSound.play();
						DiamondBonus o = new DiamondBonus(this, this.getX() + 1, this.getY() + this.getHeight() / 2 + 20, this.scene.resources.diamond, this.scene.vertexBufferObjectManager, this.scene.physicsWorld, PhysicsFactory.createFixtureDef(0, 0.6f, 0, false, (short)0x0004, (short)0x0081, (short)0));
						// The diamond is attached to the scene itself rather than itemLayer, 20 px
						// past the box's half height.
						this.scene.attachChild(o);
					}
					else if (props.get(0).getValue().equals("mush"))//if mush
					{
						if (this.scene.resources.mushroomAppearSound != null)
							this.scene.resources.mushroomAppearSound.play();
						// At power level 0 the box gives a mushroom; otherwise it gives a flower
						// item.
						if (this.scene.player.form == 0)
						{
							MushroomBonus o = new MushroomBonus(this, this.getX(), this.getY() + 10, this.scene.resources.mushroom, this.scene.vertexBufferObjectManager, this.scene.physicsWorld, PhysicsFactory.createFixtureDef(0, 0, 0, false, (short)0x0004, (short)0x0081, (short)0));
							this.scene.itemLayer.attachChild(o);
						}
						else
						{
							FlowerBonus o = new FlowerBonus(this, this.getX(), this.getY() + 11, this.scene.resources.flowerShot, this.scene.vertexBufferObjectManager);
							this.scene.itemLayer.attachChild(o);
						}
					}
					else if (props.get(0).getValue().equals("baloon"))//if baloon
					{
						// The balloon starts at Y 800, at the box's X.
						Sprite sprite = new Sprite(this.getX(), 800, this.scene.resources.balloon, this.scene.vertexBufferObjectManager);
						// Scale centre Y 0 anchors the pulse to that edge of the sprite.
						sprite.setScaleCenterY(0.0F);
						if (scene.resources.balloonSound != null)
							scene.resources.balloonSound.play();
						// Rises over 2 s to 160 above the box. BalloonListener then starts the
						// per-frame ride check.
						sprite.registerEntityModifier(new MoveYModifier(2, sprite.getY(), this.getY() + 160, new BalloonListener(this, sprite)));
						// Endless pulse: 1 s from 0.95 to 1.05, then 1 s back.
						sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier[] { new ScaleModifier(1.0F, 0.95F, 1.05F), new ScaleModifier(1.0F, 1.05F, 0.95F) })));
						this.scene.attachChild(sprite);
					}
				}
			}
			// Counts every opened box, whatever its contents.
			this.scene.itemsCollected++;
			this.body.setActive(true);//activate the box2d body
			if (scene.persistentGrid)
			{
				// Called in place of the grid marking and removeItemBox done above when
				// persistentGrid is off.
				destroy();
			}
		}
	}
}
