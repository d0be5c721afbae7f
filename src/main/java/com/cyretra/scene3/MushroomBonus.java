/*
 * Mushroom that reacts when a living player touches it. It plays its collect animation, calls
 * changeForm(1), plays the scene effect and adds the score. The owning item box gives access to
 * the scene. The physics world and fixture are handed to the MushroomItem base.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.bonus.MushroomItem;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Mushroom from an item box; collecting it raises the form by changeForm(1) and gives 100
 * points once.
 */
final class MushroomBonus extends MushroomItem
{
	private boolean collected = false;
	private TmxItemSprite owner;


	MushroomBonus(TmxItemSprite o, float pX, float pY, ITextureRegion tl, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef coinFixture)
	{
		super(pX, pY, tl, pVertexBufferObjectManager, physicsWorld, coinFixture);
		this.owner = o;
	}
	@Override
	public void checkCollision()
	{
		if ((!collected) && (owner.scene.player.collidesWith(this)) && (!owner.scene.player.dead))
		{
			collect();//visual collection animation
			// Set immediately after collect so that overlapping on later frames neither scores nor
			// changes form again.
			collected = true;
			owner.scene.player.changeForm(1);
			GameScene.playEffect();
			owner.scene.addScore(100);
		}
	}
}
