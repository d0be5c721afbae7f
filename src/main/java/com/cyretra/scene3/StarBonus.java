/*
 * Star that its item box spawns into the item layer. Each checkCollision tests the collected flag,
 * overlap and the player's life, then plays the collect animation and gives the reward. The owning
 * box gives access to the scene and player.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.bonus.BonusItem;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Star from an item box: 250 points and startInvincibility(50), given only once while the player is alive.
 */
final class StarBonus extends BonusItem {

	private boolean collected = false;
	private TmxItemSprite owner;

	StarBonus(TmxItemSprite o, float pX, float pY, ITiledTextureRegion tl, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef coinFixture) {
		super(pX, pY, tl, pVertexBufferObjectManager);
		this.owner = o;
	}
	@Override
	public void checkCollision()
	{
		if ((!collected) && (owner.scene.player.collidesWith(this)) && (!owner.scene.player.dead))
		{
			collect();//visual collection animation
			// Set before the reward so that overlapping on later frames cannot restart
			// invincibility.
			collected = true;
			owner.scene.addScore(250);
			owner.scene.player.startInvincibility(50);
		}
	}
}
