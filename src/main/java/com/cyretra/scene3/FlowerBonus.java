package com.cyretra.scene3;

import com.cyretra.obstacle.bonus.BonusItem;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Flower item that needs contact from above, near the item's horizontal span.
 */
final class FlowerBonus extends BonusItem
{
	private boolean collected = false;
	private TmxItemSprite owner;


	FlowerBonus(TmxItemSprite o, float pX, float pY, ITiledTextureRegion tl, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, tl, pVertexBufferObjectManager);
		this.owner = o;
	}
	@Override
	public void checkCollision()
	{
		// A dead player takes nothing, and the flower stays collectable.
		if(owner.scene.player.dead)
			return;
		if ((!collected) && (owner.scene.player.collidesWith(this)))//if player collides
		{
			//only collected from above and within the item's width
			if (owner.scene.player.getY() < this.getY() || owner.scene.player.getX() + 10 <= this.getX() - this.getWidth()/2 || owner.scene.player.getX() - 10 >= this.getX() +this.getWidth()/2)
				return;
			collect();//visual collection animation
			// Set on the first accepted contact, so later frames of the same contact give nothing.
			collected = true;
			// Form 0 calls changeForm(1); any higher form calls changeForm(2); negative forms
			// do nothing.
			if (owner.scene.player.form == 0)
				owner.scene.player.changeForm(1);
			else if (owner.scene.player.form > 0)
				owner.scene.player.changeForm(2);
			owner.scene.player.playRunAnimation();
			GameScene.playEffect();
			owner.scene.addScore(100);
		}
	}
}
