/*
 * A spring that, on bounce, presses its Box2D body down in five small steps while playing a 250 ms
 * animation. It then launches a nearby colliding player straight along y and restores the body's
 * height half a second later. updateState, left to the subclass, runs every frame. body is read by
 * bounce, so it must be assigned before the first bounce.
 */
package com.cyretra.obstacle;

import com.cyretra.core.ResourceManager;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Spring extends AnimatedSprite {

	
	public Spring(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setY(getY()+this.getHeight()/2);

	}
	public boolean busy=false;
	/**
	 * -99 marks "not yet recorded". The first bounce stores the body's y here, and every later
	 * bounce restores to that same value.
	 */
	private float restY = -99;
	public Body body;

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		updateState();
	}
	
	public final void bounce(final PlayerSprite player){
		if (restY==-99){
			restY = body.getPosition().y;
		}
		final Spring spring=this;
		// press the body down in small steps while the spring animates
		registerEntityModifier( new LoopEntityModifier(new DelayModifier(0.05f,new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Five repeats of 0.125 m lower the body 0.625 m (20 px at 32 px per metre) over
				// 0.25 s. That matches the 0+50+200 ms animation.
				body.setTransform(body.getPosition().x, body.getPosition().y-0.25f/2f, 0);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
		}),5));
		animate(new long[]{0,50,200}, false,
				new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				if (ResourceManager.getInstance().trampolineSound != null)
				ResourceManager.getInstance().trampolineSound.play();
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				spring.setCurrentTileIndex(0);
				if (player.collidesWith(spring) && Math.abs(player.getX()-spring.getX()) < 50){

					if (ResourceManager.getInstance().trampolineJumpSound != null)
						ResourceManager.getInstance().trampolineJumpSound.play();
					// Only a colliding player within 50 px horizontally is launched, at 60 m/s in
					// y with x velocity set to zero.
					player.getBody().setLinearVelocity(0,60);
				}
				// restore the body to its resting height after a short pause
				spring.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						spring.body.setTransform(spring.body.getPosition().x, restY, 0);	
					}
				}));
				// busy is cleared as soon as the animation ends, before the 0.5 s restore timer
				// fires.
				spring.busy=false;
				
			}
		});
	}
	public abstract void updateState();
	

}
