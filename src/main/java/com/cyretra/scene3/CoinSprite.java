/*
 * Scene coin checked by an outside per-frame call to checkCollision. When every test passes, it
 * plays the collect animation, the coin sound if loaded, and adds the score.
 */
package com.cyretra.scene3;

import com.cyretra.obstacle.bonus.BonusItem;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Coin worth 50 points that is collected once when the player touches it while it is on
 * screen.
 */
final class CoinSprite extends BonusItem
{
	private boolean collected = false;
	private GameScene scene;

	CoinSprite(GameScene c1, float paramFloat1, float paramFloat2, ITiledTextureRegion paramITiledTextureRegion, VertexBufferObjectManager paramVertexBufferObjectManager, boolean paramBoolean)
	{
		super(paramFloat1, paramFloat2, paramITiledTextureRegion, paramVertexBufferObjectManager);
		this.scene = c1;
	}

	@Override
	public final void checkCollision()
	{
		// The isCulled test against the scene camera skips off-screen coins before the cheaper
		// flag and overlap tests.
		if ((!isCulled(this.scene.camera)) && (!this.collected) && (this.scene.player.collidesWith(this)) && (!this.scene.player.dead))
		{
			super.collect();
			// Set right after collect() so that overlap on later frames awards nothing more.
			this.collected = true;
			if (scene.resources.coinSound != null)
				scene.resources.coinSound.play();
			scene.addScore(50);
		}
	}
}
