/*
 * A static "ground" tile that advances one tile per trigger call, each step after a 0.3 s delay. A
 * trigger arriving while busy or after the pickup is hidden does nothing. A trigger that finds it
 * at tile 2 or beyond hides it, deactivates its body, detaches it from the scene and lowers the
 * scene's pickupsLeft. checkPlayer, left to the subclass, runs every frame.
 */
package com.cyretra.obstacle;

import com.cyretra.core.ResourceManager;
import com.cyretra.scene3.GameScene;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Pickup extends TiledSprite {
	
	public Pickup(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vbom, PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
		super(pX,pY, pTiledTextureRegion, vbom); 
		setCullingEnabled(true);
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, fixtureDef);
		body.setUserData("ground");
		
	}
	private Body body;
	
	private float cooldownTime=-999;
	
	/**
	 * After a short delay advances the pickup to its next tile; past the
	 * last tile the pickup is hidden and detached from the scene.
	 */
	public final void trigger(final GameScene scene){
		// busy is set before the delay and cleared only when the delay ends. Starting from tile 0,
		// removal therefore takes three separate triggers and at least 0.9 s.
		if (!busy && isVisible()){
			final Pickup pickup = this;
			busy=true;
			registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					if (pickup.getCurrentTileIndex() < 2){
						pickup.setCurrentTileIndex(pickup.getCurrentTileIndex()+1);
						if (pickup.getCurrentTileIndex() == 0){
							if (ResourceManager.getInstance().fallingBlockSound != null)
							ResourceManager.getInstance().fallingBlockSound.play();
						} else {
							if (ResourceManager.getInstance().fallingBlockSound != null)
							ResourceManager.getInstance().fallingBlockSound.play();
						}
					}else {
						if (ResourceManager.getInstance().fallingBlockSound != null)
						ResourceManager.getInstance().fallingBlockSound.play();
						pickup.setVisible(false);
						pickup.body.setActive(false);
						scene.detachPickup(pickup,false);
						// pickupsLeft changes between lockUpdates and unlockUpdates on
						// scene.engine and is clamped so it never goes below 0.
						scene.engine.lockUpdates();
						scene.pickupsLeft--;
						if (scene.pickupsLeft<0){
							scene.pickupsLeft=0;
						}
						scene.engine.unlockUpdates();
					}
					busy=false;
				}
			}));
		}
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		checkPlayer();
	}
	public abstract void checkPlayer();
	
	
	/**
	 * Package-visible flag that blocks a second trigger while a delay is pending.
	 */
	boolean busy;

}
