package com.cyretra.obstacle.item;

import com.cyretra.core.ResourceManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

import java.util.Arrays;

/**
 * The coin that jumps out of a box or block: it spins through its tiles, rises 64 px while fading
 * out over half a second, and then removes itself.
 */
public class CoinEffect extends AnimatedSprite {

	public CoinEffect(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager vbom) {
		super(pX, pY, pTiledTextureRegion, vbom);
		// Each tile shows for 60 ms; with a single tile the coin just rises.
		long[] frames = new long[getTileCount()];
		Arrays.fill(frames, 60);
		animate(frames, 0, getTileCount() - 1, true);
		riseAndVanish(this, 64, 0.5f);
	}

	/**
	 * Moves the entity up by rise px while it fades out over duration seconds, then detaches it on
	 * the next update. Collectibles and beaten creatures leave the same way.
	 */
	public static void riseAndVanish(final Entity entity, float rise, float duration) {
		// Alpha always runs from 1 to 0, whatever the entity's current alpha is.
		entity.registerEntityModifier(new AlphaModifier(duration, 1, 0));
		// Start y is read now, and a negative rise moves the entity down, as with -800 for beaten
		// creatures. Only this modifier carries the listener; both last duration, so they finish
		// together.
		entity.registerEntityModifier(new MoveYModifier(duration, entity.getY(), entity.getY() + rise, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Detaching is deferred to the update thread, so the entity is not removed while
				// its parent is updating its children.
				ResourceManager.getInstance().engine.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						entity.detachSelf();
					}
				});
			}
		}));
	}
}
