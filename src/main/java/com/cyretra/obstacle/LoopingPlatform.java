/*
 * Builds four tiled platforms, each with its own Box2D body, around a centre point. Once the game
 * is activated near the camera, they travel round an eight-cornered loop. This sprite is the left
 * platform, and the other three start at the remaining compass points. Lines to the centre and a
 * spinning centre sprite are attached to the scene, but this sprite itself is not. Every frame the
 * subclass's updateBodies runs first. Then each platform that crosses its next corner is snapped
 * onto that corner and given the velocity for the next edge.
 */
package com.cyretra.obstacle;

import com.cyretra.core.ResourceManager;
import com.cyretra.scene3.GameScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public abstract class LoopingPlatform extends AnimatedSprite {

	public LoopingPlatform(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera, int id, final PlayerSprite player, float rot, GameScene scene, int tile) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.camera=camera;
		this.bodyType=bodyType;
		
		started=false;
		launched=false;
		stopAnimation();
		// Same tile rule as the three extra platforms below: alternate theme 3, a multiple of 10
		// gives 4, else tile/20.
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
		// spacing is already 200 here, so this sprite sits at pX-200, the left point of the ring.
		// originX and originY keep pX and pY as the centre.
		this.setX(getX()- spacing);
		this.setScale(0.8f);
		originX=pX;
		originY=pY;
		// The body is created static so nothing moves before launch. This platform's body is set to bodyType
		// further down, and the other bodies only at launch.
		body=PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, fixtureDef);
		// The connector copies the body's position to the sprite but not its rotation, so the
		// platforms stay level.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
		// These offsets put platforms 1, 2 and 3 at +200 in y, +200 in x and -200 in y from the
		// centre.
		float[] offsetX = {0,spacing,0};
		float[] offsetY = {spacing,0,-spacing};
		groundBodies[0] = body;
		sprites[0] = this;
		for(int i=0;i<3;i++){
			// oldX keeps last frame's x, and the change since then is how far a standing player is
			// carried.
			sprites[i+1] = new TiledSprite(pX+offsetX[i], pY+offsetY[i], pTiledTextureRegion, pVertexBufferObjectManager){
				private float oldX = getX();
				@Override
				protected final void onManagedUpdate(final float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					// carry a player standing on this platform along with its horizontal movement
					if(player.collidesWith(this) && player.isLocked() == false && player.getY() - player.getHeight()/2 + (this.getHeight()/2)+5 > this.getY() && !player.dead ){
						player.setX(player.getX() + (this.getX() - oldX));
						player.getBody().setTransform(new Vector2(player.getX()/32f, player.getY()/32f), 0f);
					}
					oldX = getX();
				}

			};
			sprites[i+1].setCullingEnabled(true);
			sprites[i+1].setScale(0.8f);	
			groundBodies[i+1] = PhysicsFactory.createBoxBody(physicsWorld, sprites[i+1], BodyDef.BodyType.StaticBody, fixtureDef);
			physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprites[i+1], groundBodies[i+1], true, false));
			groundBodies[i+1].setUserData("ground");
			if (tile > 0) {
				if (ResourceManager.getInstance().gameState.alternateTheme) {
					sprites[i+1].setCurrentTileIndex(3);
				}
				else if (tile%10 ==0){
					sprites[i+1].setCurrentTileIndex(4);
				} else {
					sprites[i+1].setCurrentTileIndex(tile/20);
				}
			}
		}
		Sprite centerSprite = new Sprite(pX, pY, ResourceManager.getInstance().platformCircle, pVertexBufferObjectManager);
		// A rotation of 3 degrees every 0.05 s, looped, turns the centre sprite at 60 degrees per
		// second.
		centerSprite.registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.05f,3)));
		setCullingEnabled(true);
		body.setUserData("ground");
		this.player=player;
		body.setType(bodyType);
		for(int i=0;i<4;i++){
			// Each line runs from a platform's starting position to the centre and is 5 px wide.
			Line line = new Line(sprites[i].getX(),sprites[i].getY(), originX, originY, 5, pVertexBufferObjectManager);
			line.setColor(Color.BLACK);
			scene.attachChild(line);
			if (i!=0){
				scene.attachChild(sprites[i]);
			}
			lines[i]= line;
		}	
		scene.attachChild(centerSprite);
		
	}

	private BodyDef.BodyType bodyType;
	private BoundCamera camera; 
	private Body body;
	/**
	 * Index 0 is always this sprite and its body, and indices 1 to 3 are the extra platforms in
	 * every array.
	 */
	private Body groundBodies[] = new Body[4];
	private Line lines[] = new Line[4];
	private float originX,originY;

	private float spacing=200;
	/**
	 * phases[i] is the corner platform i must cross next, relative to the centre: 0 (-133,+133), 1
	 * (0,+200), 2 (+133,+133), 3 (+200,0), 4 (+133,-133), 5 (0,-200), 6 (-133,-133), 7 (-200,0).
	 * Here 133 is 2/3 of spacing.
	 */
	private int[] phases = new int[4];
	private TiledSprite[] sprites=new TiledSprite[4];
	/**
	 * The unit for every velocity is speed/3 ≈ 2.33 m/s. Each edge uses components of one and two
	 * units, about 5.22 m/s along the edge.
	 */
	private float speed = 7;
	private PlayerSprite player;
	private boolean launched;
	private boolean started;
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!started){
			// Starts once, with this sprite between 600 px left of and 704 px right of the camera
			// centre.
			if (ResourceManager.getInstance().gameState.activated && this.getX()-camera.getCenterX() < 64*11 && this.getX()-camera.getCenterX() > -600){
				started = true;
				// Platform 0, at the left point, gets phase 0 and (2.33, 4.67) m/s toward
				// (-133,+133), a 1:2 ratio matching that edge. Platform 1, at (0,+200), gets phase
				// 2 and (4.67, -2.33).
				final float dx[] = {(speed/3)*1,(speed/3)*2,-(speed/3)*1,-(speed/3)*2};
				final float dy[] = {(speed/3)*2,(speed/3)*-1,-(speed/3)*2,(speed/3)*1};

				for(int i=0;i<4;i++){
					if (ResourceManager.getInstance().gameState.alternateTheme) {
						sprites[i].setCurrentTileIndex(3);
					}
					groundBodies[i].setType(bodyType);
					groundBodies[i].setLinearVelocity(dx[i],dy[i]);
					phases[i] = i*2;
				}
				
				launched = true;
			} 
		}
		
		updateBodies();
		if (launched){
		// each sprite circles the centre in eight phases; at every turning point its body is snapped and redirected
		for(int i=0;i<4;i++){
			// Lines follow the platforms only after launch; before it they stay where the
			// constructor drew them.
			lines[i].setPosition(sprites[i].getX(), sprites[i].getY(), originX, originY);
			// A branch needs both coordinates past its corner and the matching phase, so at most
			// one branch fires per platform per frame. Snapping the body onto the exact corner
			// (pixels/32) removes any overshoot before the new velocity is set.
			if (sprites[i].getY()>originY+spacing && sprites[i].getX()>originX  && phases[i] == 1){
				groundBodies[i].setTransform(new Vector2(originX/32, (originY+spacing)/32), 0);
				groundBodies[i].setLinearVelocity(speed/3f*2f,speed/3f*-1f);
				// On this turn a standing player touching the platform has its vertical velocity
				// replaced, and its horizontal velocity kept. The two bottom-half turns skip this
				// step.
				if(player.collidesWith(sprites[i]) && player.footOnGround && !player.dead){
					player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, speed/3f*-1f));
				}
				phases[i] = 2;
			} else if (sprites[i].getY()<originY && sprites[i].getX()>originX+spacing && phases[i] == 3){
				groundBodies[i].setTransform(new Vector2((originX+spacing)/32, originY/32), 0);
				groundBodies[i].setLinearVelocity(speed/3f*-1f,speed/3f*-2f);
				if(player.collidesWith(sprites[i]) && player.footOnGround && !player.dead){
					player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, speed/3f*-2f));
				}
				phases[i] = 4;
			} else if (sprites[i].getY()<originY-spacing && sprites[i].getX()<originX && phases[i] == 5){
				groundBodies[i].setTransform(new Vector2(originX/32, (originY-spacing)/32), 0);
				groundBodies[i].setLinearVelocity(speed/3f*-2f,speed/3f*1f);
				phases[i] = 6;
			}else if (sprites[i].getY()>originY && sprites[i].getX()<originX-spacing && phases[i] == 7){
				groundBodies[i].setTransform(new Vector2((originX-spacing)/32, originY/32), 0);
				groundBodies[i].setLinearVelocity(speed/3f*1f,speed/3f*2f);
				phases[i] = 0;
			}
			//EXTRA PHASES
			else if (sprites[i].getY()>originY+spacing*2f/3f && sprites[i].getX()>originX - spacing*2f/3f && phases[i] == 0){
				groundBodies[i].setTransform(new Vector2((originX-spacing*2f/3f)/32, (originY+spacing*2f/3f)/32), 0);
				groundBodies[i].setLinearVelocity(speed/3f*2f,speed/3f*1f);
				if(player.collidesWith(sprites[i]) && player.footOnGround && !player.dead){
					player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, speed/3f*1f));
				}
				phases[i] = 1;
			}else if (sprites[i].getY()<originY+spacing*2f/3f && sprites[i].getX()>originX + spacing*2f/3f && phases[i] == 2){
				groundBodies[i].setTransform(new Vector2((originX+spacing*2f/3f)/32, (originY+spacing*2f/3f)/32), 0);
				groundBodies[i].setLinearVelocity(speed/3f*1f,speed/3f*-2f);
				if(player.collidesWith(sprites[i]) && player.footOnGround && !player.dead){
					player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, speed/3f*-2f));
				}
				phases[i] = 3;
			}else if (sprites[i].getY()<originY-spacing*2f/3f && sprites[i].getX()<originX + spacing*2f/3f && phases[i] == 4){
				groundBodies[i].setTransform(new Vector2((originX+spacing*2f/3f)/32, (originY-spacing*2f/3f)/32), 0);
				groundBodies[i].setLinearVelocity(speed/3f*-2f,speed/3f*-1f);
				if(player.collidesWith(sprites[i]) && player.footOnGround && !player.dead){
					player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, speed/3f*-1f));
				}
				phases[i] = 5;
			}else if (sprites[i].getY()>originY-spacing*2f/3f && sprites[i].getX()<originX - spacing*2f/3f && phases[i] == 6){
				groundBodies[i].setTransform(new Vector2((originX-spacing*2f/3f)/32, (originY-spacing*2f/3f)/32), 0);
				groundBodies[i].setLinearVelocity(speed/3f*-1f,speed/3f*2f);
				phases[i] = 7;
			}
		}
		}
	}
	
	public abstract void updateBodies();
}
