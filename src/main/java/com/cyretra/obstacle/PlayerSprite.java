package com.cyretra.obstacle;

import android.util.Log;

import com.cyretra.core.ResourceManager;
import com.cyretra.scene3.GameScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

public abstract class PlayerSprite extends AnimatedSprite {

    /**
     * Set to true on gameState.player when exitLevel finishes its rise.
     */
    public boolean stuck = false;
    /**
     * True while a form-change modifier runs. It keeps playRunAnimation and applyJumpHold from
     * acting, and it stops the connector from putting linear damping back to 3, so the body keeps
     * whatever damping it had during the change.
     */
    public boolean animating = false;
    /**
     * Greater than 0 means standing on something. markGrounded writes 1 and markAirborne writes 0,
     * and the transitions also force 1 so later animation calls treat the player as landed.
     * Jumping, crouching, the swim speeds and the run cycle all test it.
     */
    public int grounded = 0;
    /**
     * Set when jump starts a jump from the ground; this class never clears it.
     */
    public boolean jumped = false;
    /**
     * Read only by stopMovement to decide whether to snap to the standing tile; this class never
     * writes it, so its value comes from callers.
     */
    public boolean footOnGround = false;
    /**
     * Set by kill. While true, the connector stops calling onFallDeath and the transition
     * callbacks skip starting music.
     */
    public boolean dead = false;
    /**
     * 0 is the small form; 1 and 2 use the larger scale and taller box. Form 2 uses tiles 11
     * higher than forms 0 and 1 (standing 11 vs 0, falling 20 vs 9, landing 21 vs 10) and the
     * offset frame arrays below.
     */
    public int form = 0;
    /**
     * Switches movement to swim rules: strokes with bubbles instead of jumps, slowSpeed and
     * normalSpeed instead of moveSpeed, no extra fall pull, and the swim tiles 24 to 31.
     */
    public boolean swimming = false;
    /**
     * True from the start of a transition until the player is placed in the new area. It blocks a
     * second exit and the fall-death check during that time.
     */
    public boolean transitioning = false;

    private long walkFrameMs = 60;
    /**
     * AndEngine shows each tile for its array entry in ms, and a 0 entry gives that tile no screen
     * time. This array therefore cycles tiles 1 to 8 at 60 ms each, a 480 ms loop, and never shows
     * tile 0.
     */
    private long[] walkFrames = new long[]{0, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs};
    /**
     * Twelve zero entries skip tiles 0 to 11, so form 2 walks on tiles 12 to 19 with the same 480
     * ms loop.
     */
    private long[] form2WalkFrames = new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs, walkFrameMs};
    private long runFrameMs = 30;
    /**
     * Same tiles as walking at 30 ms each, a 240 ms loop; form2RunFrames plays it on tiles 12 to
     * 19.
     */
    private long[] runFrames = new long[]{0, runFrameMs, runFrameMs, runFrameMs, runFrameMs, runFrameMs, runFrameMs, runFrameMs, runFrameMs};
    private long[] form2RunFrames = new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, runFrameMs, runFrameMs, runFrameMs, runFrameMs, runFrameMs, runFrameMs, runFrameMs, runFrameMs};

    private long crawlFrameMs = 100;
    /**
     * Crawl cycle at 100 ms per tile, 800 ms a loop, used in swimming mode; form2CrawlFrames plays
     * it on tiles 12 to 19.
     */
    private long[] crawlFrames = new long[]{0, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs};
    private long[] form2CrawlFrames = new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs, crawlFrameMs};

    private Body body;
    /**
     * Main box fixture. changeFormRemoveFixture destroys it and stores the rebuilt one here, so
     * this must always be the fixture currently on body; the foot fixture is separate and is never
     * replaced.
     */
    private Fixture bodyFixture;
    /**
     * Invisible child rectangle, half the sprite's width and 70% of its height, centred 10 px
     * below the sprite's centre.
     */
    public Rectangle hitRect;
    /**
     * Set by playLevelEndSequence after the HUD is removed; playRunAnimation then picks the walk
     * cycle even at run speed.
     */
    private boolean hudHidden = false;
    /**
     * Vertical 2000 px edge that the connector and alignLineToCamera keep at the camera's left
     * bound.
     */
    private Body blockingLine;
    private BoundCamera camera;
    /**
     * Upward speed in m/s set when a jump starts and on each applyJumpHold call while the jump is
     * held.
     */
    private int jumpVelocity = 20;
    /**
     * Upward speed in m/s set by every swim stroke in jump.
     */
    private int bounceVelocity = 17;
    private int fallSpeed = 40;

    /**
     * Sprite y when the jump began; applyJumpHold stops boosting once the sprite is 163 px above
     * it.
     */
    private float jumpStartY = 0;
    /**
     * True from a ground jump until endJumpEarly or a refused jump press clears it.
     */
    private boolean jumpHeld = false;
    /**
     * Set by startMoving and cleared by stopMovement; while true and health is above 0, the
     * connector sets horizontal velocity on every physics step.
     */
    private boolean controlsLocked = false;
    private boolean facingRight = true;
    private boolean frozen = false;
    private boolean paused = false;
    /**
     * 0 after markGrounded; jump and endJumpEarly increment it. A jump press needs it at 0, so it
     * allows one jump per landing.
     */
    private long airTime = 0;
    /**
     * 2 after construction and activate, 0 after kill. Movement, jumping, stopMovement and the run
     * cycle act only while it is above 0.
     */
    private int health = 0;
    /**
     * Raised by transitions, form changes, blinking and invincibility, and read through isBusy.
     * Each source lowers it on its own schedule, so whichever finishes first clears it for all.
     */
    private boolean busy = false;
    /**
     * True during startInvincibility's flash and ended early by restoreMusic or at the flash's
     * end. It also makes endJumpEarly do nothing.
     */
    private boolean invincible = false;
    /**
     * Swimming speeds in m/s: slowSpeed while grounded, normalSpeed while airborne.
     */
    private int slowSpeed = 5;
    private int normalSpeed = 8;
    /**
     * Locked-control run speed in m/s when not in swimming mode. The values 11 and 18 select walk
     * and run, and 0 marks a form change in progress (see useRunSpeed, getSpeedMode and
     * playChangeFormAnimation).
     */
    private int moveSpeed = 11;
    /**
     * Scale of form 0 is 75% wide and 55% high, while formScale is the uniform scale of forms 1
     * and 2. The form-change pulses animate between the two.
     */
    private float squashX = 0.75f;
    private float squashY = 0.55f;
    private float formScale = 0.9f;
    /**
     * Set by the instant swimming shrink so playRunAnimation restarts the swim strip even while
     * one is already running.
     */
    private boolean animRestart = false;
    /**
     * Velocity saved when a form change starts in mid-air; only its y part is put back when the
     * change ends.
     */
    private Vector2 savedVelocity = new Vector2();
    /**
     * True while a mid-air form change holds the body kinematic; applyJumpHold does nothing
     * meanwhile.
     */
    private boolean velocityFrozen = false;
    /**
     * Adds 4 m/s to every locked-control speed. exitLevel and moveToSprite clear it at the end of
     * their transitions.
     */
    private boolean immunity = false;

    /**
     * Links the body to this sprite and carries the per-step movement rules; removeConnector
     * detaches it.
     */
    private PhysicsConnector physicsConnector;
    private PhysicsWorld physicsWorld;
    /**
     * Collision filter bits passed in at construction and copied onto every rebuilt body fixture.
     */
    private short maskBits;
    private short categoryBits;
    /**
     * Track that was playing before a bonus area was entered; exitLevel and respawnAfterDeath make
     * it current again. It stays null until exitLevelDown or moveToSprite saves one, and a null
     * here leaves no music playing.
     */
    private Music bgMusic;
    /**
     * Track to return to after invincibility, saved by startInvincibility.
     */
    Music savedMusic;

    /**
     * form is taken from initialForm: 0 uses the squashed small scale and the short box, and any value
     * above 0 uses formScale and the taller box.
     */
    public PlayerSprite(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager, final BoundCamera camera
            , final PhysicsWorld physicsWorld, FixtureDef pFixDef, FixtureDef lineFixDef, FixtureDef footFixDef
            , short maskBits, short categoryBits, int initialForm) {
        // Tiles come from the shared ResourceManager player region, so every tile index in this
        // class refers to that sheet.
        super(pX, pY, ResourceManager.getInstance().playerSprite, pVertexBufferObjectManager);
        this.physicsWorld = physicsWorld;
        this.maskBits = maskBits;
        this.categoryBits = categoryBits;
        form = initialForm;
        // In AndEngine's anchor-centre coordinates a y scale centre of 0 is the bottom edge, so
        // every scale change keeps the feet in place and grows or shrinks the sprite upward.
        setScaleCenterY(0);

        if (form > 0) {
            setScale(formScale);
        } else {
            setScaleX(squashX);
            setScaleY(squashY);
        }

        // Coordinates are local to the sprite: horizontally centred, 10 px below the centre.
        hitRect = new Rectangle(getWidth() / 2.0f,
                getHeight() / 2.0f - 10,
                getWidth() * 0.5f,
                getHeight() * 0.7f,
                pVertexBufferObjectManager);
        hitRect.setAlpha(0.0f);
        attachChild(hitRect);
        this.camera = camera;

        // collision box in meters; the larger forms get a taller box
        final float scaleFactorOffset = form > 0 ? 0.56f : 0.0f;
        // getWidth and getHeight are unscaled tile sizes, so the box ignores the scale set above.
        // For a 128x128 tile, HALF_HEIGHT is 1.8 m and HALF_WIDTH is 2.4 m. That gives a bottom of
        // -1.764 m, left and right of ±0.816 m, and a top of 0 for form 0 or 1.008 m for larger
        // forms, so form 0's box covers only the lower half of the sprite.
        final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
        final float HALF_WIDTH = getWidth() * (0.6f) / PIXEL_TO_METER_RATIO_DEFAULT;
        final float HALF_HEIGHT = getHeight() * (0.45f) / PIXEL_TO_METER_RATIO_DEFAULT;
        final float top = 0.0f + scaleFactorOffset * HALF_HEIGHT;
        final float bottom = -HALF_HEIGHT * 4.9f / 5f;
        final float left = -HALF_WIDTH * 1.7f / 5f;
        final float right = HALF_WIDTH * 1.7f / 5f;

        Body body = PhysicsFactory.createPolygonBody(physicsWorld, this,
                new Vector2[]{new Vector2(right, bottom),
                        new Vector2(right, top),
                        new Vector2(left, top),
                        new Vector2(left, bottom)}, BodyType.DynamicBody, pFixDef);

        // The polygon body has only this one fixture at this point, so index 0 is the main box;
        // the foot fixture is added below.
        bodyFixture = body.getFixtureList().get(0);
        this.body = body;

        // The strings "player", "playerBody" and "foot" are what contact handling can test to tell
        // the body, the main box and the foot apart.
        this.body.setUserData("player");
        // Fixed rotation keeps the box upright when it is hit off-centre.
        this.body.setFixedRotation(true);
        this.body.getFixtureList().get(0).setUserData("playerBody");
        // Bullet mode turns on continuous collision so fast movement does not pass through thin
        // bodies.
        this.body.setBullet(true);

        PolygonShape sh = new PolygonShape();
        // Foot box half-extents are 0.606 by 0.3125 m, about 19 by 10 px at 32 px per metre,
        // centred 1.36 m (43.5 px) below the body origin.
        sh.setAsBox(0.606f, 0.3125f, new Vector2(0, -1.36f), 0);
        footFixDef.shape = sh;

        Fixture footFixture = this.body.createFixture(footFixDef);
        footFixture.setUserData("foot");

        // Box2D copies the shape into the fixture, so the native shape can be released once the
        // foot fixture exists.
        sh.dispose();

        // Pixel coordinates here are converted at 32 px per metre, giving a vertical line from 0
        // to 2000 px at x 0 until it is moved to the camera bound.
        blockingLine = PhysicsFactory.createLineBody(physicsWorld, 0, 0, 0, 2000, lineFixDef);
        blockingLine.setUserData("line");

        final PlayerSprite self = this;
        // Position is copied from body to sprite on each step; rotation is not.
        physicsConnector = new PhysicsConnector(this, this.body, true, false) {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);
                // Updating the camera inside the connector keeps the chase camera in step with the
                // physics position.
                camera.onUpdate(0.1f);

                // getY is the sprite's centre, so this fires once the centre is half a tile height
                // below y 0. It repeats on every step until dead or transitioning becomes true.
                if (!transitioning && !dead && getY() <= 0 - getHeight() / 2) {
                    self.onFallDeath();
                }

                // While moving downward, damping is removed and 1.5 m/s is subtracted each step,
                // so falls are faster than rises. Swimming skips the extra pull.
                if (self.body.getLinearVelocity().y < 0 && self.body.isActive() &&
                        self.body.getType() == BodyType.DynamicBody) {
                    self.body.setLinearDamping(0);
                    if (!swimming) {
                        self.body.setLinearVelocity(self.body.getLinearVelocity().x, self.body.getLinearVelocity().y - 1.5f);
                    }
                } else if (!animating) {
                    // A rising or resting body gets damping 3; during a form change the damping is
                    // left as it was.
                    self.body.setLinearDamping(3);
                }

                // Unlocking through stopMovement, or health reaching 0, stops the speed control
                // and leaves the body to physics.
                if (self.controlsLocked && self.health > 0) {
                    int offset = 0;
                    // Example: immunity while running right on land gives 18 + 4 = 22 m/s.
                    if (immunity) {
                        offset = 4;
                    }

                    // Kinematic or inactive bodies, as used during transitions and the level end,
                    // are not driven.
                    if (self.body.isActive() && self.body.getType() == BodyType.DynamicBody) {
                        if (!self.facingRight) {
                            if (self.swimming) {
                                // In swimming mode, grounded movement is slower (slowSpeed) than
                                // airborne movement (normalSpeed).
                                if (grounded > 0) {
                                    self.body.setLinearVelocity(new Vector2(-(slowSpeed + offset), self.body.getLinearVelocity().y));
                                } else {
                                    self.body.setLinearVelocity(new Vector2(-(normalSpeed + offset), self.body.getLinearVelocity().y));
                                }
                            } else {
                                // Example: walking left gives -11 m/s and running left gives -18
                                // m/s. While a form change holds moveSpeed at 0 the body stops
                                // horizontally, or moves at 4 m/s with immunity.
                                self.body.setLinearVelocity(new Vector2(-(moveSpeed + offset), self.body.getLinearVelocity().y));
                            }
                            self.setFlippedHorizontal(true);
                            // Returning here skips the camera update below, so the left bound
                            // moves only while facing right.
                            return;
                        }

                        if (self.swimming) {
                            if (grounded > 0) {
                                self.body.setLinearVelocity(new Vector2(slowSpeed + offset, self.body.getLinearVelocity().y));
                            } else {
                                self.body.setLinearVelocity(new Vector2(normalSpeed + offset, self.body.getLinearVelocity().y));
                            }
                        } else {
                            self.body.setLinearVelocity(new Vector2(moveSpeed + offset, self.body.getLinearVelocity().y));
                        }

                        // move the left camera bound and the blocking line along behind the player
                        if (getX() > 600.0f &&
                                camera.getBoundsXMin() < getX() - 600.0f &&
                                getX() < camera.getBoundsXMax() - 600.0f) {
                            // The left bound trails the player by 600 px and only moves forward.
                            // Example: player at x 2000 with bounds 1200 to 5000 passes both tests
                            // (1200 < 1400 and 2000 < 4400). The bound becomes 1400 and the line
                            // moves to 43.75 m, and walking back left never lowers it.
                            camera.setBounds(getX() - 600.0f, 0, camera.getBoundsXMax(), camera.getBoundsYMax());
                            blockingLine.setTransform(new Vector2(camera.getBoundsXMin() / 32.0f, self.blockingLine.getWorldCenter().y), 0.0f);
                        }

                        self.setFlippedHorizontal(false);
                    }
                }
            }
        };

        // The connector runs only once registered; removeConnector undoes this.
        physicsWorld.registerPhysicsConnector(physicsConnector);
        camera.setChaseEntity(this);
        this.health = 2;
    }

    public void activate(int player) {
        // Restores health to 2 so movement and jumping work again; player is not read.
        this.health = 2;
    }

    public void alignLineToCamera() {
        // Converts the pixel bound to metres at 32 px per metre and keeps the line's current y.
        blockingLine.setTransform(new Vector2(camera.getBoundsXMin() / 32.0f, blockingLine.getWorldCenter().y), 0.0f);
    }

    /**
     * Switches the locked run speed to 18 (run). It leaves moveSpeed alone while it is 0, meaning a
     * form change is in progress and will restore the saved value.
     */
    public void useRunSpeed() {
        if (moveSpeed != 0) {
            moveSpeed = 18;
        }

        // Restarting only a running cycle switches it to the new frame timing at once, without
        // starting one from rest.
        if (isAnimationRunning()) {
            playRunAnimation();
        }
    }

    /**
     * Returns 1 for walk speed and 2 for any other moveSpeed value, including 0 during a form
     * change.
     */
    public int getSpeedMode() {
        if (moveSpeed == 11) {
            return 1;
        } else {
            return 2;
        }
    }

    public void useWalkSpeed() {
        // Same guard as useRunSpeed: a 0 set by a form change is left alone so the change's finish
        // can restore the saved value.
        if (moveSpeed != 0) {
            moveSpeed = 11;
        }

        if (isAnimationRunning()) {
            playRunAnimation();
        }
    }

    /**
     * Form 1 rebuilds the taller body fixture and plays the grow animation; form 2 only plays
     * the tile-swap animation. Any other value only plays the sound.
     */
    public void changeForm(int newForm) {
        // The sound plays for any newForm, even one that changes nothing.
        if (ResourceManager.getInstance().mushroomCatchSound != null) {
            ResourceManager.getInstance().mushroomCatchSound.play();
        }

        if (newForm == 1) {
            // changeFormRemoveFixture starts its animation while form still holds the old value;
            // form is updated afterwards.
            changeFormRemoveFixture(false);
            form = 1;
        } else if (newForm == 2) {
            // playChangeFormAnimation reads form, which still holds the old value here. No fixture
            // is rebuilt, so form 2 keeps whatever box the body had.
            playChangeFormAnimation(2);
            form = 2;
        }
    }

    public void exitLevelDown(float playerXReset, float levelEnd, GameScene scene, float areaEnd) {
        // Ignored while another transition is still running.
        if (!transitioning) {
            restoreMusic();

            if (ResourceManager.getInstance().pipeEnterSound != null) {
                ResourceManager.getInstance().pipeEnterSound.play();
            }

            final PlayerSprite self = this;
            // A kinematic body ignores gravity and contacts while the modifier lowers the sprite
            // 150 px over 1.5 s.
            self.body.setType(BodyType.KinematicBody);
            // busy and transitioning stay set until the timer below places the player in the bonus
            // area.
            self.busy = true;
            self.transitioning = true;

            self.registerEntityModifier(new MoveYModifier(1.5f, self.getY(), self.getY() - 150, new IEntityModifierListener() {
                @Override
                public void onModifierStarted(final IModifier<IEntity> arg0, final IEntity arg1) {
                    self.crouch();
                }

                @Override
                public void onModifierFinished(final IModifier<IEntity> arg0, final IEntity arg1) {
                    // Moves the body to where the modifier left the sprite, converting pixels to
                    // metres.
                    self.body.setTransform(self.getX() / 32.0f, self.getY() / 32.0f, 0.0f);
                    // The scene switch is handed to gameState, and the 0.3 s timer below gives it
                    // that long before the player is moved.
                    ResourceManager.getInstance().gameState.beginTransition();

                    registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            ResourceManager.getInstance().gameState.areaBackground.setVisible(true);
                            // The area's track is kept in bgMusic so exitLevel can return to it.
                            bgMusic = ResourceManager.getInstance().gameState.currentMusic;
                            if (ResourceManager.getInstance().gameState.currentMusic != null) {
                                ResourceManager.getInstance().gameState.currentMusic.pause();
                            }
                            // areaType 0 switches to the underground bonus track and 2 to the
                            // water one. Any other value keeps the just-paused area track as
                            // current, so it is rewound and played from the start.
                            if (scene.areaType == 0) {
                                ResourceManager.getInstance().gameState.currentMusic =
                                        ResourceManager.getInstance().undergroundBonusMusic;
                            } else if (scene.areaType == 2) {
                                ResourceManager.getInstance().gameState.currentMusic =
                                        ResourceManager.getInstance().waterBonusMusic;
                            }
                            if (ResourceManager.getInstance().gameState.currentMusic != null) {
                                ResourceManager.getInstance().gameState.currentMusic.seekTo(0);
                            }
                            if (!self.dead && ResourceManager.getInstance().gameState.currentMusic != null) {
                                ResourceManager.getInstance().gameState.currentMusic.play();
                            }
                            // Back to dynamic so gravity and the connector drive the player in the
                            // bonus area.
                            self.body.setType(BodyType.DynamicBody);
                            Log.e("", levelEnd + " " + areaEnd);
                            // The camera's left bound is levelEnd + 64 and its right bound is
                            // areaEnd.
                            camera.setBounds(levelEnd + 64, 0, areaEnd, camera.getBoundsYMax());
                            Log.e("aa", "" + playerXReset);
                            // 23.4375 m is 750 px at 32 px per metre.
                            self.body.setTransform(playerXReset / 32.0f, 23.4375f, 0.0f);
                            scene.onTransitionEnd();
                            self.transitioning = false;
                            // Both cases show the fall look; outside swimming the player is also
                            // marked grounded first.
                            if (self.swimming) {
                                self.setFallingTile();
                            } else {
                                self.grounded = 1;
                                self.setFallingTile();
                            }
                            // Ends the busy period begun when the descent started.
                            self.setBusy(false);
                        }
                    }));
                }
            }));
        }

    }

    public void exitLevel(float playerXReset, float playerYReset, float levelEnd, GameScene scene) {
        if (!transitioning) {
            // Any invincibility music is ended first, so the flash's end does not bring back the
            // area's track.
            restoreMusic();

            if (ResourceManager.getInstance().pipeEnterSound != null) {
                ResourceManager.getInstance().pipeEnterSound.play();
            }

            final PlayerSprite self = this;
            self.body.setType(BodyType.KinematicBody);
            // stopMovement acts only while health is above 0; the kinematic type set above already
            // keeps the body out of the simulation.
            self.stopMovement();
            self.crouch();

            self.transitioning = true;
            self.busy = true;

            Log.e("aa", "exiting");
            // The scene is told before the descent starts.
            scene.onTransitionStart();

            // Final copies captured by the timer and modifier callbacks below.
            final float x = playerXReset;
            final float y = playerYReset;
            registerEntityModifier(new MoveYModifier(1.5f, self.getY(), self.getY() - 150
                    , new IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
                    self.crouch();
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                    if (ResourceManager.getInstance().gameState.currentMusic != null) {
                        ResourceManager.getInstance().gameState.currentMusic.pause();
                    }
                    // bgMusic is the track saved when the bonus area was entered; if nothing saved
                    // one, current music becomes null and nothing plays.
                    ResourceManager.getInstance().gameState.currentMusic = bgMusic;
                    if (ResourceManager.getInstance().gameState.currentMusic != null) {
                        ResourceManager.getInstance().gameState.currentMusic.seekTo(0);
                    }
                    if (!dead && ResourceManager.getInstance().gameState.currentMusic != null) {
                        ResourceManager.getInstance().gameState.currentMusic.play();
                    }
                    self.body.setTransform(self.getX() / 32.0f, self.getY() / 32.0f, 0.0f);
                    ResourceManager.getInstance().gameState.beginTransition();
                    registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            // Teleports the body to the return point before the rise begins.
                            self.body.setTransform(x / 32.0f, y / 32.0f, 0.0f);
                            // The camera's left bound starts 600 px behind the return x and its
                            // right bound is levelEnd; the blocking line then follows the left
                            // bound.
                            camera.setBounds(x - 600, 0, levelEnd, camera.getBoundsYMax());
                            alignLineToCamera();

                            // The rise runs from 572 - y to 764 - y, 192 px in 1.5 s. Example: y
                            // 300 gives 272 to 464.
                            registerEntityModifier(new MoveYModifier(1.5f,
                                    572.0f - y, 704.0f - y + 60.0f, new IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
                                    self.setIdleTile();
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                                    ResourceManager.getInstance().gameState.areaBackground.setVisible(false);
                                    // Keeps the return x but takes y from where the rise left the
                                    // sprite.
                                    self.body.setTransform(x / 32.0f, self.getY() / 32.0f, 0.0f);
                                    self.body.setType(BodyType.DynamicBody);
                                    scene.onTransitionEnd();
                                    self.setBusy(false);
                                    // Clearing immunity here ends the 4 m/s boost on return.
                                    self.immunity = false;
                                    self.transitioning = false;
                                    self.grounded = 1;
                                    self.setIdleTile();
                                    self.setBusy(false);
                                    // Set through gameState.player rather than on this instance
                                    // directly.
                                    ResourceManager.getInstance().gameState.player.stuck = true;

                                }
                            }));
                        }
                    }));
                }
            }));
        }
    }

    /**
     * Teleports the player to playerX at 800 px height after the transition delay and restores
     * bgMusic. levelEnd is used as the camera's right bound.
     */
    public void respawnAfterDeath(float playerX, float playerY, float levelEnd) {
        // Ends invincibility first so the star track does not override bgMusic.
        restoreMusic();
        transitioning = true;
        // The body is moved to the sprite's pixel position before the transition starts.
        body.setTransform(getX() / 32.0f, getY() / 32.0f, 0.0f);
        ResourceManager.getInstance().gameState.beginTransition();

        final PlayerSprite self = this;
        registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {

                ResourceManager.getInstance().gameState.areaBackground.setVisible(false);
                // 800 px is 25 m; the player drops in from there.
                self.body.setTransform(playerX / 32.0f, 800.0f / 32.0f, 0.0f);
                self.stopMovement();
                // stopMovement does nothing once health is 0, so velocity is zeroed here as well
                // to cover a dead player.
                self.body.setLinearVelocity(0, 0);
                if (ResourceManager.getInstance().gameState.currentMusic != null) {
                    ResourceManager.getInstance().gameState.currentMusic.pause();
                }

                ResourceManager.getInstance().gameState.currentMusic = bgMusic;
                if (ResourceManager.getInstance().gameState.currentMusic != null) {
                    ResourceManager.getInstance().gameState.currentMusic.seekTo(0);
                }
                if (!self.dead && ResourceManager.getInstance().gameState.currentMusic != null) {
                    ResourceManager.getInstance().gameState.currentMusic.play();
                }
                // Left bound 600 px behind the respawn x, right bound at levelEnd.
                self.camera.setBounds(playerX - 600, 0, levelEnd, camera.getBoundsYMax());

                alignLineToCamera();

                self.transitioning = false;
                self.grounded = 1;
            }
        }));
    }

    public void removeConnector() {
        // After this the sprite no longer follows the body, and the per-step movement, fall-death
        // and camera logic stop.
        physicsWorld.unregisterPhysicsConnector(physicsConnector);
    }

    public void playLevelEndSequence(float playerY, GameScene scene) {
        // Ends invincibility music before the level-clear sound plays.
        restoreMusic();

        // Removes the HUD; hudHidden then makes playRunAnimation use the walk cycle for the
        // walk-off.
        camera.setHUD(null);
        hudHidden = true;
        stopMovement();
        // An inactive body is not simulated and the connector skips its velocity rules, so the
        // modifiers below control the sprite.
        body.setActive(false);
        // Descent speed is 300 px/s. Example: from y 700 to 400 takes 1 s.
        float fallDuration = (getY() - playerY) / 300.0f;
        Log.e("aa", playerY + " " + getY());
        final GameScene finScene = scene;
        registerEntityModifier(new MoveYModifier(fallDuration, getY(), playerY, new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                // Marked grounded so playRunAnimation's grounded test passes.
                grounded = 1;
                playRunAnimation();
                // Walk-off distance in px over 1 s: 431 for larger forms, 423 for form 0.
                float diff = form > 0 ? 431.0f : 423.0f;
                if (ResourceManager.getInstance().levelClearSound != null) {
                    ResourceManager.getInstance().levelClearSound.play();
                }
                registerEntityModifier(new MoveXModifier(1.0f, getX(), getX() + diff, new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                        // 1.5 s fade; the timer of the same length calls onLevelFinished as the
                        // fade completes.
                        registerEntityModifier(new AlphaModifier(1.5f, 1, 0));
                        stopAnimation();
                        setIdleTile();
                        registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                finScene.onLevelFinished();
                            }
                        }));
                    }
                }));
            }
        }));
    }

    /**
     * Climb into a bonus area. The player is snapped onto the sprite, with per-form offsets, and
     * moved up for 2 s. After the transition the player appears at playerRestX, 500 px, and
     * cloudsBonusMusic plays.
     */
    public void moveToSprite(Sprite sprite, float rewardX, float playerRestX
            , float pit, float levelEnd, float areaEnd) {
        // Invincibility ends first so the bonus track below replaces the area track.
        restoreMusic();

        busy = true;
        if (ResourceManager.getInstance().balloonSound != null) {
            ResourceManager.getInstance().balloonSound.play();
        }
        transitioning = true;
        // Kinematic so the 2 s rise is not pulled down by gravity.
        body.setType(BodyType.KinematicBody);
        stopMovement();

        float x = 0;
        float y = 0;
        // Snaps the player onto the sprite with per-form offsets. Example for form 0: a sprite at
        // (500, 400) and a 128 px tile give (471, 373).
        if (form <= 0) {
            x = sprite.getX() - 29;
            y = sprite.getY() - getHeight() / 2 + 37;
        } else {
            x = sprite.getX() - 31;
            y = sprite.getY() - getHeight() / 2 + 16;
        }

        body.setTransform(x / 32.0f, y / 32.0f, 0.0f);
        setY(y);
        setX(x);

        setFlippedHorizontal(false);

        // finalY - getY() equals 900 - sprite.getY(), so the rise length depends only on the
        // sprite's y: a sprite at y 400 gives a 500 px rise.
        float finalY = 900.0f - (sprite.getY() - getY());

        registerEntityModifier(new MoveYModifier(2.0f, getY(), finalY, new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
                setFallingTile();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                // Moves the body to the sprite's position before the scene switch.
                body.setTransform(getX() / 32.0f, getY() / 32.0f, 0.0f);
                ResourceManager.getInstance().gameState.beginTransition();

                registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        // Saves the area's track so exitLevel can return to it.
                        bgMusic = ResourceManager.getInstance().gameState.currentMusic;
                        if (ResourceManager.getInstance().gameState.currentMusic != null) {
                            ResourceManager.getInstance().gameState.currentMusic.pause();
                        }
                        ResourceManager.getInstance().gameState.currentMusic =
                                ResourceManager.getInstance().cloudsBonusMusic;
                        if (ResourceManager.getInstance().gameState.currentMusic != null) {
                            ResourceManager.getInstance().gameState.currentMusic.seekTo(0);
                        }
                        if (!dead && ResourceManager.getInstance().gameState.currentMusic != null) {
                            ResourceManager.getInstance().gameState.currentMusic.play();
                        }
                        ResourceManager.getInstance().gameState.areaBackground.setVisible(true);

                        // 500 px is 15.625 m.
                        body.setTransform(playerRestX / 32.0f, 500.0f / 32.0f, 0.0f);

                        body.setType(BodyType.DynamicBody);
                        Log.e("a", levelEnd + "  " + areaEnd);
                        // Same bounds as exitLevelDown: left at levelEnd + 64, right at areaEnd.
                        camera.setBounds(levelEnd + 64, 0, areaEnd, camera.getBoundsYMax());
                        immunity = false;
                        transitioning = false;
                        setBusy(false);

                    }
                }));
            }

        }));
    }

    private void changeFormRemoveFixture(boolean shrinking) {
        // Destroys only the main box; the foot fixture stays.
        body.destroyFixture(bodyFixture);
        // The animation starts before the new fixture exists: shrinking uses the shrink pulse,
        // growing the grow pulse.
        if (shrinking) {
            playChangeFormAnimation(1);
        } else {
            playChangeFormAnimation(0);
        }

        // Same box maths as the constructor: shrinking puts the top at 0, growing raises it by
        // 0.56 × HALF_HEIGHT.
        final float scaleFactorOffset = shrinking ? 0.0f : 0.56f;

        final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
        final float HALF_WIDTH = getWidth() * (0.6f) / PIXEL_TO_METER_RATIO_DEFAULT;
        final float HALF_HEIGHT = getHeight() * (0.45f) / PIXEL_TO_METER_RATIO_DEFAULT;

        final float top = 0.0f + scaleFactorOffset * HALF_HEIGHT;
        final float bottom = -HALF_HEIGHT * 4.9f / 5f;
        final float left = -HALF_WIDTH * 1.7f / 5f;
        final float right = HALF_WIDTH * 1.7f / 5f;

        Vector2[] v = {new Vector2(right, bottom),
                new Vector2(right, top),
                new Vector2(left, top),
                new Vector2(left, bottom)};

        PolygonShape sh = new PolygonShape();
        sh.set(v);
        // A fresh FixtureDef, so only the fields set below come from this code; the filter bits
        // are the constructor's arguments.
        FixtureDef def = new FixtureDef();
        def.shape = sh;
        def.filter.categoryBits = categoryBits;
        def.filter.maskBits = maskBits;
        def.isSensor = false;
        def.friction = 1f;
        def.restitution = 0;

        // Stored so the next form change destroys this one.
        bodyFixture = body.createFixture(def);
        bodyFixture.setUserData("playerBody");
        sh.dispose();
    }

    /**
     * Mode 0 grows the sprite, 1 shrinks it, 2 swaps tiles. Each mode saves moveSpeed, zeroes it
     * for the duration, then restores it. busy clears after 1 s whatever the animation's own
     * length.
     */
    private void playChangeFormAnimation(int mode) {
        // animating is cleared by each modifier's finish, or at once for the instant swimming
        // shrink.
        animating = true;
        busy = true;

        final PlayerSprite self = this;
        if (mode == 0) {
            // Each loop is two 0.06 s scale steps, so 3 loops take 0.36 s; mode 0 ends at
            // formScale.
            registerEntityModifier(new LoopEntityModifier(
                    new SequenceEntityModifier(new ScaleModifier(0.06f, formScale, squashX, formScale, squashY)
                            , new ScaleModifier(0.06f, squashX, formScale, squashY, formScale)), 3, new IEntityModifierListener() {
                // Captured when the listener is built, before onModifierStarted sets moveSpeed to
                // 0.
                private int savedMoveSpeed = self.moveSpeed;

                @Override
                public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
                    self.moveSpeed = 0;
                    Log.e("", self.body.getLinearVelocity().y + "");
                    // Tiles 9 and 20 are the falling tiles. On any other tile the animation stops
                    // there. On a falling tile the body is held kinematic and motionless, so the
                    // player hangs in the air during the change.
                    if (!(self.getCurrentTileIndex() == 9 || self.getCurrentTileIndex() == 20)) {
                        self.stopAnimation(self.getCurrentTileIndex());
                    } else {
                        // hold the body in place while the form changes in mid-air
                        self.velocityFrozen = true;
                        self.savedVelocity = new Vector2(self.body.getLinearVelocity());
                        self.body.setType(BodyType.KinematicBody);
                        self.body.setLinearVelocity(0, 0);
                    }
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                    if (self.velocityFrozen) {
                        // Only the vertical speed comes back; horizontal speed stays 0 until the
                        // connector or physics changes it.
                        self.body.setLinearVelocity(0, self.savedVelocity.y);
                        self.body.setType(BodyType.DynamicBody);
                        self.velocityFrozen = false;
                    }
                    self.moveSpeed = this.savedMoveSpeed;
                    self.animating = false;
                    // The run cycle resumes only if the player was not mid-air and controls are
                    // still locked.
                    if (!(self.getCurrentTileIndex() == 9 || self.getCurrentTileIndex() == 20)) {
                        if (self.controlsLocked) {
                            self.playRunAnimation();
                        }
                    }
                }
            }));
        } else if (mode == 1) {
            // A shrink in swimming mode while airborne is applied at once, without the scale pulse.
            if (swimming && grounded <= 0) {
                // Scale jumps straight to the small size and the swim strip restarts; moveSpeed is
                // not saved or zeroed in this case.
                setScaleX(squashX);
                setScaleY(squashY);
                animRestart = true;
                playRunAnimation();
                animating = false;
            } else {
                // Mode 1 ends at the squashed scale after the same 0.36 s.
                registerEntityModifier(new LoopEntityModifier(
                        new SequenceEntityModifier(new ScaleModifier(0.06f, squashX, formScale, squashY, formScale)
                                , new ScaleModifier(0.06f, formScale, squashX, formScale, squashY)), 3, new IEntityModifierListener() {
                    private int savedMoveSpeed = self.moveSpeed;

                    @Override
                    public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
                        self.moveSpeed = 0;
                        // %11 maps form-2 tiles onto the 0-10 row, so 20 becomes 9 and the falling
                        // check below still finds a mid-air player.
                        self.setCurrentTileIndex(self.getCurrentTileIndex() % 11);
                        Log.e("", self.body.getLinearVelocity().y + "");
                        if (!(self.getCurrentTileIndex() == 9 || self.getCurrentTileIndex() == 20)) {
                            self.stopAnimation(self.getCurrentTileIndex());
                        } else {
                            self.velocityFrozen = true;
                            self.savedVelocity = new Vector2(self.body.getLinearVelocity());
                            self.body.setType(BodyType.KinematicBody);
                            self.body.setLinearVelocity(0, 0);
                        }
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                        if (self.velocityFrozen) {
                            self.body.setLinearVelocity(0, self.savedVelocity.y);
                            self.body.setType(BodyType.DynamicBody);
                            self.velocityFrozen = false;
                        }
                        self.moveSpeed = this.savedMoveSpeed;
                        self.animating = false;
                        if (!(self.getCurrentTileIndex() == 9 || self.getCurrentTileIndex() == 20)) {
                            if (self.controlsLocked) {
                                self.playRunAnimation();
                            }
                        }
                    }
                }));
            }
        } else if (mode == 2) {
            // The swap count decides which row the sprite ends on, and form still holds the old
            // value when changeForm calls this. From form 0 or 1, 5 swaps move tile 0 through 11,
            // 0, 11, 0, 11, ending on the form-2 row. From form 2, 4 swaps end where they began.
            int totalIterations = 5;
            if (form == 2) {
                totalIterations = 4;
            }
            registerEntityModifier(new LoopEntityModifier(
                    new DelayModifier(0.1f, new IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
                            // Adds 11 and wraps at 22, so rows 0-10 and 11-21 trade places: 3
                            // becomes 14 and 14 becomes 3. A tile of 22 or more wraps too, so 24
                            // becomes 13.
                            self.setCurrentTileIndex((self.getCurrentTileIndex() + 11) % 22);
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {

                        }
                    }), totalIterations, new IEntityModifierListener() {
                private int savedMoveSpeed = self.moveSpeed;

                @Override
                public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
                    self.moveSpeed = 0;
                    Log.e("", self.body.getLinearVelocity().y + "");
                    if (!(self.getCurrentTileIndex() == 9 || self.getCurrentTileIndex() == 20)) {
                        self.stopAnimation(self.getCurrentTileIndex());
                    } else {
                        self.velocityFrozen = true;
                        self.savedVelocity = new Vector2(self.body.getLinearVelocity());
                        self.body.setType(BodyType.KinematicBody);
                        self.body.setLinearVelocity(0, 0);
                    }
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                    if (self.velocityFrozen) {
                        self.body.setLinearVelocity(0, self.savedVelocity.y);
                        self.body.setType(BodyType.DynamicBody);
                        self.velocityFrozen = false;
                    }
                    self.moveSpeed = this.savedMoveSpeed;
                    self.animating = false;
                    if (!(self.getCurrentTileIndex() == 9 || self.getCurrentTileIndex() == 20)) {
                        if (self.controlsLocked) {
                            self.playRunAnimation();
                        }
                    }
                }
            }));
        }

        // busy is cleared after 1 s in every mode, whatever the modifier's length (0.36 s, 0.5 s
        // or 0.4 s).
        registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                self.setBusy(false);
            }
        }));
    }

    /**
     * Called from the connector on each step while the player is below the bottom edge and neither
     * dead nor transitioning.
     */
    public abstract void onFallDeath();

    /**
     * right sets facing and always locks controls, so the connector starts driving
     * horizontal speed.
     */
    public void startMoving(boolean right) {
        facingRight = right;
        controlsLocked = true;
    }

    public boolean isLocked() {
        return controlsLocked;
    }

    public void stopMovement() {
        // Has no effect once health is 0.
        if (health > 0) {
            controlsLocked = false;
            // The standing tile is set only when the foot is on the ground, so a player stopped
            // mid-air keeps its current tile.
            if (footOnGround) {
                if (form == 2) {
                    stopAnimation(11);
                } else {
                    stopAnimation(0);
                }
            }
            // Horizontal speed is zeroed at once; vertical speed is kept so a fall or jump
            // continues.
            Vector2 v = new Vector2(0, body.getLinearVelocity().y);
            body.setLinearVelocity(v);
        }
    }

    public void playLandingAnimation() {
        // In swimming mode the landing tile is shown only when grounded is exactly 1.
        if (!swimming || grounded == 1) {
            // Kept to decide, after the landing tile, which tile to return to.
            final int previousTile = getCurrentTileIndex();
            stopAnimation();
            if (form == 2) {
                setCurrentTileIndex(21);
            } else {
                setCurrentTileIndex(10);
            }
            final PlayerSprite self = this;
            // After 0.16 s on the landing tile, the next look is chosen from the body's velocity.
            registerUpdateHandler(new TimerHandler(0.16f, new ITimerCallback() {
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    // Moving sideways: run cycle if vertical speed is exactly 0, falling tile
                    // otherwise.
                    if (self.body.getLinearVelocity().x != 0) {
                        if (self.body.getLinearVelocity().y == 0) {
                            self.playRunAnimation();
                        } else {
                            self.setFallingTile();
                        }
                    } else {
                        // Not moving sideways: if the landing tile was already showing before, or
                        // the body has stopped vertically, show the standing tile; otherwise
                        // restore the tile from before the landing.
                        if (previousTile == 21 || previousTile == 10) {
                            if (self.form == 2) {
                                self.setCurrentTileIndex(11);
                            } else {
                                self.setCurrentTileIndex(0);
                            }
                        } else {
                            if (self.body.getLinearVelocity().y == 0) {
                                if (self.form == 2) {
                                    self.setCurrentTileIndex(11);
                                } else {
                                    self.setCurrentTileIndex(0);
                                }
                            } else {
                                self.setCurrentTileIndex(previousTile);
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * Grounded and free to move: picks the crawl, run or walk cycle, using the offset frame arrays
     * for form 2. Otherwise, in swimming mode, plays the four-tile idle strip once.
     */
    public void playRunAnimation() {
        // Any moveSpeed other than 11 picks the run cycle, and hudHidden forces the walk cycle.
        if (grounded > 0 && health > 0 && !animating) {
            if (form == 2) {
                if (swimming) {
                    animate(form2CrawlFrames);
                } else if (moveSpeed != 11 && !hudHidden) {
                    animate(form2RunFrames);
                } else {
                    animate(form2WalkFrames);
                }
            } else {
                if (swimming) {
                    animate(crawlFrames);
                } else if (moveSpeed != 11 && !hudHidden) {
                    animate(runFrames);
                } else {
                    animate(walkFrames);
                }
            }
        } else {
            // Outside swimming, an airborne, dead or changing player keeps its current animation.
            if (swimming) {
                long[] idleAnimationFrames;
                if (form == 2) {
                    idleAnimationFrames = new long[]{120, 120, 120, 120};
                    if (!isAnimationRunning() || animRestart) {
                        // Plays tiles 24-27 (28-31 for form 2) once at 120 ms each, 480 ms in all.
                        // It restarts only when stopped or when animRestart asks.
                        animate(idleAnimationFrames, 28, 31, false);
                        animRestart = false;
                    }
                } else {
                    idleAnimationFrames = new long[]{120, 120, 120, 120};
                    if (!isAnimationRunning() || animRestart) {
                        animate(idleAnimationFrames, 24, 27, false);
                        animRestart = false;
                    }
                }
            }
        }
    }

    public void playIdleAnimation() {
        // Swimming loops the same four-tile strip and does not restart it while any animation
        // runs.
        if (swimming) {
            long[] idleAnimationFrames;
            if (form == 2) {
                idleAnimationFrames = new long[]{120, 120, 120, 120};
                if (!isAnimationRunning()) {
                    animate(idleAnimationFrames, 28, 31, true);
                }
            } else {
                idleAnimationFrames = new long[]{120, 120, 120, 120};
                if (!isAnimationRunning()) {
                    animate(idleAnimationFrames, 24, 27, true);
                }
            }
        } else if (body.getType() == BodyType.DynamicBody) {
            // On land this shows the falling tile 20 or 9, the same as setFallingTile; kinematic
            // bodies during transitions keep their tile.
            if (form == 2) {
                setCurrentTileIndex(20);
            } else {
                setCurrentTileIndex(9);
            }
        }
    }

    /**
     * In swimming mode every press spawns a bubble and sets upward speed to bounceVelocity, with no
     * ground check. Otherwise a jump starts only from the ground with airTime at 0, and a press
     * with airTime > 0 returns true.
     */
    public boolean jump(int player) {
        // Stays false except for a press while grounded whose airTime has not yet been reset by
        // markGrounded.
        boolean didBounce = false;
        if (swimming) {
            // The bubble starts a third of the sprite's width ahead on the facing side.
            float bubbleX = getX() + getWidth() / 3.0f;
            if (isFlippedHorizontal()) {
                bubbleX = getX() - getWidth() / 3.0f;
            }

            final Sprite bubble = new Sprite(bubbleX,
                    getY() + getHeight(), ResourceManager.getInstance().swimBubble
                    , ResourceManager.getInstance().vboManager);
            bubble.setCullingEnabled(true);
            // The bubble rises 600 px over 2 s starting from the player's y rather than its own
            // start y, then hides.
            bubble.registerEntityModifier(new MoveYModifier(2.0f, getY(), getY() + 600.0f, new IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                    bubble.setVisible(false);
                    // Detaching is deferred to the update thread because this runs inside a
                    // modifier callback.
                    ResourceManager.getInstance().engine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            bubble.detachSelf();
                        }
                    });
                }
            }));
            bubble.setScale(0.9f);
            ResourceManager.getInstance().gameState.attachChild(bubble);

            // Each stroke keeps horizontal speed and sets vertical speed to 17 m/s, however often
            // it is pressed.
            Vector2 v = new Vector2(body.getLinearVelocity().x, bounceVelocity);
            body.setLinearVelocity(v);
            playIdleAnimation();
            didBounce = false;

            if (ResourceManager.getInstance().jumpWaterSound != null) {
                ResourceManager.getInstance().jumpWaterSound.play();
            }

        } else {
            // Airborne after a jump: the press does nothing except end any hold boost.
            if (grounded <= 0 && airTime > 0) {
                didBounce = false;
                jumpHeld = false;
                return didBounce;
            }

            // Reaching here with airTime > 0 means grounded but not yet reset, so the method
            // returns true without a new jump. Example: grounded 1 and airTime 1 give true.
            if (airTime > 0) {
                didBounce = true;
            }
            // A jump needs airTime 0, grounded and health. Example: grounded 0 with airTime 0, as
            // after walking off a ledge, gives no jump and false.
            if (airTime == 0 && grounded > 0 && health > 0) {
                jumpStartY = getY();
                jumped = true;
                Vector2 v = new Vector2(body.getLinearVelocity().x, jumpVelocity);
                body.setLinearVelocity(v);
                // airTime is now 1, so further presses are refused until markGrounded.
                airTime++;
                jumpHeld = true;
                if (ResourceManager.getInstance().jumpSound != null) {
                    ResourceManager.getInstance().jumpSound.play();
                }

            }
        }
        return didBounce;
    }

    public void applyJumpHold() {
        if (!swimming && !animating && !velocityFrozen) {
            // Called repeatedly while held, it resets upward speed to 20 m/s until the sprite is
            // 163 px above jumpStartY or upward speed drops to 3 m/s or less. Example: with
            // jumpStartY 200, at y 350 and 10 m/s the speed is set back to 20; from y 363 the
            // boost stops.
            if (jumpHeld && getY() - jumpStartY < 163.0f && body.getLinearVelocity().y > 3) {
                Vector2 v = new Vector2(body.getLinearVelocity().x, jumpVelocity);
                body.setLinearVelocity(v);
            }
        }
    }

    public void endJumpEarly() {
        // Does nothing while invincible or with health 0.
        if (health > 0 && !invincible) {
            airTime++;
            jumpHeld = false;

            // Vertical speed is set to jumpVelocity once more rather than cut.
            Vector2 v = new Vector2(body.getLinearVelocity().x, jumpVelocity);
            body.setLinearVelocity(v);

            // stopAnimation holds the falling tile, 20 or 9.
            if (form == 2) {
                stopAnimation(20);
            } else {
                stopAnimation(9);
            }
        }
    }

    public void crouch() {
        Log.e("aa", "foot " + grounded);
        // Only a grounded player crouches, showing tile 33 for form 2 or 32 otherwise.
        if (grounded > 0) {
            if (form == 2) {
                setCurrentTileIndex(33);
            } else {
                setCurrentTileIndex(32);
            }
        }
    }

    public void markGrounded() {
        // Resetting airTime here is what allows the next jump.
        grounded = 1;
        airTime = 0;
    }

    public void markAirborne() {
        grounded = 0;
        if (grounded < 0) {
            grounded = 0;
        }

    }

    public boolean isMovementLocked() {
        return controlsLocked;
    }

    public void setIdleTile() {
        if (2 == form) {
            // Standing tile: 11 for form 2, 0 otherwise.
            setCurrentTileIndex(11);
        } else {
            setCurrentTileIndex(0);
        }
    }

    public void setFallingTile() {
        if (!swimming) {
            // Only dynamic bodies change tile, so kinematic transitions keep theirs; in swimming
            // mode the swim strip plays instead.
            if (body.getType() == BodyType.DynamicBody) {
                if (form == 2) {
                    setCurrentTileIndex(20);
                } else {
                    setCurrentTileIndex(9);
                }
            }
        } else {
            if (body.getType() == BodyType.DynamicBody) {
                playIdleAnimation();
            }
        }
    }

    public Body getBody() {
        return body;
    }

    public void kill() {
        // health 0 stops movement, jumps and stopMovement, and dead stops fall-death calls and
        // music in the transition callbacks.
        health = 0;
        dead = true;
    }

    public int usePowerUp() {
        // Both form 1 and form 2 drop to 0; returns 1 when it shrank and 0 when already small.
        if (form > 0) {
            if (ResourceManager.getInstance().playerDecreaseSound != null) {
                ResourceManager.getInstance().playerDecreaseSound.play();
            }
            // form is set before the fixture rebuild so the shrink animation already sees form 0.
            form = 0;
            changeFormRemoveFixture(true);
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * A hit while powered up: shrinks to form 0, then blinks and stays busy as flashInvulnerable
     * does.
     */
    public void takeDamage(int duration) {
        // With form 0, usePowerUp does nothing and only the blink runs.
        usePowerUp();
        flashInvulnerable(duration);
    }

    /**
     * Called as a fireball leaves the player; the caller places and launches the fireball, so the
     * player itself does not change.
     */
    public void shoot() {
    }

    public int getHealth() {
        return health;
    }

    public boolean isBusy() {
        return busy;
    }

    public void flashInvulnerable(int duration) {
        // 8 loops of a 0.1 s fade out and a 0.1 s fade in, 1.6 s in all, after which busy is
        // cleared.
        busy = true;
        final PlayerSprite self = this;
        registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(new AlphaModifier(0.1f, 1, 0)
                        , new AlphaModifier(0.1f, 0, 1)), 8, new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                self.busy = false;
            }
        }));

    }

    private void restoreMusic() {
        // Acts only during invincibility. The saved track is rewound but not played; each caller
        // then plays or replaces it. Clearing invincible also makes the flash's finish listener
        // leave the music alone.
        if (invincible) {
            if (ResourceManager.getInstance().starBonusMusic != null) {
                ResourceManager.getInstance().starBonusMusic.pause();
            }

            invincible = false;
            busy = false;
            ResourceManager.getInstance().gameState.currentMusic = savedMusic;
            if (ResourceManager.getInstance().gameState.currentMusic != null) {
                ResourceManager.getInstance().gameState.currentMusic.seekTo(0);
            }

        }
    }

    public boolean isInvincible() {
        return invincible;
    }

    /**
     * Invincibility: saves the current track, plays starBonusMusic and flashes pink 50 times at
     * 0.3 s each, 15 s in all. duration is not used.
     */
    public void startInvincibility(int duration) {
        // The track playing now is kept for the flash's end or for restoreMusic.
        savedMusic = ResourceManager.getInstance().gameState.currentMusic;

        if (ResourceManager.getInstance().gameState.currentMusic != null) {
            ResourceManager.getInstance().gameState.currentMusic.pause();
        }
        ResourceManager.getInstance().gameState.currentMusic = ResourceManager.getInstance().starBonusMusic;
        if (ResourceManager.getInstance().gameState.currentMusic != null) {
            // The null test reads currentMusic, which now holds starBonusMusic, so it guards the
            // star track's rewind.
            ResourceManager.getInstance().starBonusMusic.seekTo(0);
        }

        busy = true;

        invincible = true;
        final PlayerSprite self = this;
        // getColor() is read when the modifier is built, so the flash returns to the colour the
        // sprite had at that moment.
        registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(new ColorModifier(0.15f, getColor(), Color.PINK)
                        , new ColorModifier(0.15f, Color.PINK, getColor()))
                , 50, new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
                // The star track starts when the loop starts rather than during setup.
                if (ResourceManager.getInstance().starBonusMusic != null) {
                    ResourceManager.getInstance().starBonusMusic.play();
                }

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                // Skipped if restoreMusic has already ended invincibility.
                if (self.invincible) {
                    if (ResourceManager.getInstance().starBonusMusic != null) {
                        ResourceManager.getInstance().starBonusMusic.pause();
                    }
                    self.invincible = false;
                    self.busy = false;
                    ResourceManager.getInstance().gameState.currentMusic = savedMusic;
                    // The saved track becomes current now but is rewound and resumed 0.6 s later,
                    // and only if the game is not paused and the player is alive.
                    self.registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            if (ResourceManager.getInstance().gameState.currentMusic != null) {
                                ResourceManager.getInstance().gameState.currentMusic.seekTo(0);
                            }
                            if (!ResourceManager.getInstance().gameState.gamePaused && !dead && ResourceManager.getInstance().gameState.currentMusic != null) {
                                ResourceManager.getInstance().gameState.currentMusic.resume();
                            }
                        }
                    }));
                }

            }
        }));
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
