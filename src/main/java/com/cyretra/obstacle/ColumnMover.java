/*
 * Moves a platform's Box2D body in a zig-zag between two columns step pixels apart. Once the game
 * is activated and the platform is near the camera, it climbs diagonally through four 130 px bands
 * in y, reversing x at each band edge. It then reverses both axes and retraces the bands to its
 * start. At each turn the body is snapped onto the column it reached, and the subclass's
 * updateState runs after this logic every frame.
 */
package com.cyretra.obstacle;

import android.util.Log;

import com.cyretra.core.ResourceManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Represents a single ColumnMover object: a platform that zig-zags
 * between two columns.
 * inherits an animated sprite class.
 */
public abstract class ColumnMover extends AnimatedSprite {

	public ColumnMover(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vbom, PhysicsWorld physicsWorld,
			BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera, int id, PlayerSprite player, float rot, int tile) {
		super(pX,pY, pTiledTextureRegion, vbom);
		this.camera=camera;
		this.bodyType=bodyType;
		activated=false;
		moving=false;
		idle=true;
		
		stopAnimation();
		setCurrentTileIndex(0);  // start with the first tile
		// The alternate theme is checked first and forces tile 3. Otherwise a multiple of 10 gives
		// tile 4 and any other value gives tile/20: tile 45 gives 2 and tile 30 gives 4.
		if (tile > 0) {
			if (ResourceManager.getInstance().gameState.alternateTheme) {
				this.setCurrentTileIndex(3);
			}
			else if (tile%10 ==0){
				this.setCurrentTileIndex(4);
			} else {
				this.setCurrentTileIndex(tile/20);
			}
		}
		initialX = pX;
		initialY = pY;
		this.body=PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, fixtureDef);
		this.setCullingEnabled(true);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, this.body));
		this.body.setUserData("ground");
		// Field initializers run right after super(), so step is already 130 here and the sprite
		// shifts 65 px left to form the left column. For pX 500 the body lands at 435/32 ≈ 13.59
		// m.
		setX(getX()-step/2);
		initialX = getX();
		this.body.setTransform(getX()/32f, getY()/32f, 0);
	}
	
	private float initialX,initialY;
	public Body body;
	private BoundCamera camera; 
	private BodyDef.BodyType bodyType;

	public boolean idle;
	private boolean moving;
	private float step=130f;
	/**
	 * phase runs 0 to 7: 0–3 are the outward bands and 4–7 the return, and each value allows only
	 * the one transition written for it.
	 */
	private int phase=0;
	private boolean activated;
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Fires once, with the sprite between 600 px left of and 704 px (64*11) right of the
		// camera centre.
		if (ResourceManager.getInstance().gameState.activated && activated == false && this.getX()-camera.getCenterX() < 64*11 && this.getX()-camera.getCenterX() > -600){
			activated = true;
			body.setType(bodyType);
			if (ResourceManager.getInstance().gameState.alternateTheme) {
				this.setCurrentTileIndex(3);
			}
			moving = true;
			// Equal components in x and y mean the body crosses the 130 px column gap in about the
			// time it climbs one band.
			body.setLinearVelocity(6,6);
		}
		if (moving){
			// A turn happens only while y is inside the named band and the phase matches. A frame
			// that skips a whole band leaves the phase unchanged.
			if (this.getY()>initialY+step && this.getY()<initialY+step*2 && phase == 0){
				// 0-1
				body.setLinearVelocity(-(body.getLinearVelocity().x), body.getLinearVelocity().y);
				phase=1;
				Log.e("aa",getX()+"");
				
				snapToColumn(false);
			}
			else if (this.getY()>initialY+step*2 && this.getY()<initialY+step*3 && phase == 1){
				// 1-2
				body.setLinearVelocity(-(body.getLinearVelocity().x), body.getLinearVelocity().y);
				phase = 2;
				Log.e("aa",getX()+"");
				
				snapToColumn(true);
			}
			else if (this.getY()>initialY+step*3 && this.getY()<initialY+step*4 && phase == 2){
				// 2-3
				body.setLinearVelocity(-(body.getLinearVelocity().x), body.getLinearVelocity().y);
				phase = 3;
				snapToColumn(false);
			}
			else if (this.getY()>initialY+step*4 && this.getY()<initialY+step*5 && phase == 3){
				// 3-4
				body.setLinearVelocity(-(body.getLinearVelocity().x), -(body.getLinearVelocity().y));
				// Past the fourth band both components flip, so the platform heads back, with idle
				// false for the whole return leg.
				idle=false;
				phase = 4;
				snapToColumn(true);
			}
			else if (this.getY()<initialY+step*3 && this.getY()>initialY+step*2 && phase == 4){
				// 4-5
				body.setLinearVelocity(-(body.getLinearVelocity().x), body.getLinearVelocity().y);
				phase = 5;
				snapToColumn(false);
			}
			else if (this.getY()<initialY+step*2 && this.getY()>initialY+step*1 && phase == 5){
				// 5-6
				body.setLinearVelocity(-(body.getLinearVelocity().x), body.getLinearVelocity().y);
				phase = 6;
				snapToColumn(true);
			}
			else if (this.getY()<initialY+step*1 && this.getY()>initialY+step*0 && phase == 6){
				// 6-7
				body.setLinearVelocity(-(body.getLinearVelocity().x), body.getLinearVelocity().y);
				phase = 7;
				snapToColumn(false);
			}
			else if (this.getY()<initialY && this.getY()>initialY+step*-1 && phase == 7){
				// 7-0
				body.setLinearVelocity(-(body.getLinearVelocity().x), -(body.getLinearVelocity().y));
				// Below initialY both components flip again, and the outward leg restarts from the
				// left column in phase 0.
				idle=true;
				Log.e("aa","last");
				phase = 0;
				snapToColumn(true);
			} 
		}
		updateState();
	}
	/**
	 * left true snaps to the left column (initialX) and false to the right one (initialX + step). y
	 * is left unchanged.
	 */
	private void snapToColumn(boolean left) {
		if (left)
			body.setTransform(initialX/32f, getY()/32f, 0f);
		else
			body.setTransform((initialX+step)/32f, getY()/32f, 0f);
	}
	public abstract void updateState();
}
