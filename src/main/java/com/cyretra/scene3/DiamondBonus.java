/*
 * Diamond spawned by a TmxItemSprite box. Once touched by a living player, it plays its collect
 * animation and the catch sound if loaded, and adds 350 points. The owner box is how it reaches
 * the scene, player and sounds.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.bonus.BonusItem;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class DiamondBonus extends BonusItem {
	private boolean collected = false;
	private TmxItemSprite owner;


	DiamondBonus(TmxItemSprite o, float pX, float pY, ITiledTextureRegion tl, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef coinFixture)
	{
		super(pX, pY, tl, pVertexBufferObjectManager);
		this.owner = o;
	}
	@Override
	public void checkCollision()
	{
		if ((!collected) && (owner.scene.player.collidesWith(this)) && (!owner.scene.player.dead))//if player collides
		{
			collect();//visual collection animation
			// Stops later frames from scoring again while the player still overlaps the diamond.
			collected = true;
			if (owner.scene.resources.mushroomCatchSound != null)
				owner.scene.resources.mushroomCatchSound.play();
			owner.scene.addScore(350);
		}
	}
}
