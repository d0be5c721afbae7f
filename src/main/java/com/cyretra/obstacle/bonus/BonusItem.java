package com.cyretra.obstacle.bonus;

import com.cyretra.obstacle.item.CoinEffect;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Arrays;

/**
 * A collectible without a body (coin, star, diamond, flower) that loops through its tiles.
 * Subclasses check the player every frame in checkCollision() until collect() is called.
 */
public abstract class BonusItem extends AnimatedSprite {

	public BonusItem(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager vbom) {
		super(pX, pY, pTiledTextureRegion, vbom);
		// A single-tile item stays still; otherwise each tile shows for 100 ms in a loop.
		if (getTileCount() > 1) {
			long[] frames = new long[getTileCount()];
			Arrays.fill(frames, 100);
			animate(frames, 0, getTileCount() - 1, true);
		}
	}

	private boolean collected;

	/**
	 * Takes the item out, once: it stops being checked, rises 32 px while fading, and is removed.
	 */
	public void collect() {
		if (!collected) {
			// Set before the effect, so checkCollision stops from the next frame rather than after
			// the fade.
			collected = true;
			CoinEffect.riseAndVanish(this, 32, 0.3f);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!collected) {
			checkCollision();
		}
	}

	public abstract void checkCollision();
}
