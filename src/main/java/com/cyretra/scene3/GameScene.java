package com.cyretra.scene3;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.alljungleadventure.jupper.R;
import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.cyretra.obstacle.Fireball;
import com.cyretra.obstacle.Pickup;
import com.cyretra.obstacle.PlayerSprite;
import com.cyretra.obstacle.creature.Creature;
import com.cyretra.scene.BaseScene;
import com.cyretra.scene2.LevelCompleteScene;
import com.cyretra.scene2.LevelFinishedDialog;
import com.cyretra.scene2.ParallaxBackground;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;

/**
 * The scene in which every level is played. It loads tmx/level<N>.tmx, builds the level from the
 * map's objects (the object type names the kind, see build), runs the HUD and the flows of a level
 * (countdown, clock, damage and death, checkpoint, flag and results, pipes into the bonus area,
 * pause and store), and is ResourceManager's game state while it lives.
 */
public class GameScene extends BaseScene {
    /** Map height in pixels: TMX y runs down from the top, the scene's y up from the bottom. */
    private static final int MAP_HEIGHT = 704;
    /** Bodies left where a brick broke: category 32 stops only what has 32 in its mask (enemies). */
    static final FixtureDef obstacleFixture = fixture(false, 32, 8);

    // Fields have no initialisers: BaseScene's constructor runs createScene() before they would run.
    final int level, stage;
    public PlayerSprite player;
    public PhysicsWorld physicsWorld;
    public Music currentMusic;
    private TMXTiledMap map;
    /** Play has started (the countdown is over); platforms move only while it is set. */
    public boolean activated;
    public boolean finished, stopped, gamePaused, alternateTheme;
    /** Hit pending: PlayerFallGuard spends a power-up or ends the run, clearHitPending clears it. */
    boolean hitPending;
    boolean onGround, trapContact, enemyContact, hitEnabled;
    int footContacts;
    public int pickupsLeft;
    ArrayList<Fireball> items;
    private ArrayList<Creature> enemies;
    private Creature boss;
    Object[][] grid, itemGrid;
    boolean persistentGrid;
    Entity itemLayer;

    int score, coins, timeLeft, targetScore, enemiesKilled, blocksDestroyed, itemsCollected;
    SharedPreferences coinPrefs, prefs;
    HUD controls, overlay;
    Text timerText;
    private Text scoreText, coinText;
    IEntity coinIcon, scoreTextEntity;
    ButtonSprite storeSmallButton;
    TiledSprite leftArrow, rightArrow, fireButton, jumpButton;
    private PipeButton pipeButton;
    private Rectangle fade;
    private boolean starBought;

    /** Bonus area: its background, kind (0 underground, 1 clouds, 2 water: waterArea, the player swims) and pipes. */
    public IEntity areaBackground;
    public int areaType;
    private Rectangle pipeTop, exitTop;
    boolean onPipe, onEntryPipe, waterArea;
    /** Where the player enters the area, its right end, the return pipe (x, TMX top y) and the main level's end. */
    float areaEntryX, areaEndX, returnPipeX, returnPipeTmxY, levelEndX, fallBackX, fallBackBoundX;
    boolean facingLeft, sensorLocked, leftSensorHit, rightSensorHit;

    public GameScene(int level) {
        // Assigned before super(): BaseScene's constructor runs createScene(), which reads level.
        this.level = level;
        this.stage = level;
        super();
    }

    @Override
    public void createScene() {
        // Set first: clearHitPending and anything else reaching the scene through
        // ResourceManager's gameState need it.
        ResourceManager.setGameState(this);
        resources.levelEnded = false;
        // A checkpoint counts only for the level it was taken in.
        if (resources.currentLevel != level) resources.checkpointCollected = false;
        resources.currentLevel = level;
        try {
            // Example: level 12 loads tmx/level12.tmx.
            map = new TMXLoader(resources.activity.getAssets(), resources.activity.getTextureManager(), TextureOptions.BILINEAR,
                    vertexBufferObjectManager, new TileLoaderListener(this)).loadFromAsset("tmx/level" + level + ".tmx");
        } catch (TMXLoadException e) {
            // The scene can't be built without its map, so a load failure ends construction.
            throw new IllegalStateException(e);
        }
        // 60 fixed steps a second, with gravity 40 downwards because y runs up; bodies never
        // sleep.
        physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -40), false);
        physicsWorld.setContactListener(new PhysicsContactListener(this));
        // The world steps only as an update handler of this scene, so it stops whenever the
        // scene's updates do.
        registerUpdateHandler(physicsWorld);

        timeLeft = 300; // seconds on the level clock
        // Every map needs a numeric "target" property: mapProperty gives null when it is missing,
        // and parseInt then throws.
        targetScore = Integer.parseInt(mapProperty("target"));
        // Missing or any value but "true" means false.
        alternateTheme = "true".equals(mapProperty("alternate"));
        coinPrefs = resources.activity.getSharedPreferences("play_games", 0);
        prefs = resources.activity.getSharedPreferences("in_app_billing_prefs", 0);
        coins = coinPrefs.getInt("coinsCollectedGP", 0);
        // Every tenth level is a castle level, e.g. 10 and 20.
        currentMusic = level % 10 == 0 ? resources.castleMusic : resources.world1Music;
        items = new ArrayList<Fireball>();
        enemies = new ArrayList<Creature>();
        // grid is indexed [column][row], but itemGrid is indexed [row][column].
        grid = new Object[map.getTileColumns()][map.getTileRows()];
        itemGrid = new Object[map.getTileRows()][map.getTileColumns()];

        ParallaxBackground background = new ParallaxBackground(camera, true, 1200, false);
        for (ITextureRegion region : resources.backgroundRegions) {
            background.addLayer(new ParallaxBackground.ParallaxLayer(0.2f, new Sprite(600, 352, region, vertexBufferObjectManager), true, 0));
        }
        attachChild(background);

        // First pass: the start, the bonus area and the return pipe, which the player and camera need.
        float startX = 100, startY = 200;
        // By default the level ends at the map's right edge, with 32 px tiles: 200 columns give
        // 6400.
        levelEndX = map.getTileColumns() * 32;
        for (TMXObjectGroup group : map.getTMXObjectGroups()) {
            for (TMXObject o : group.getTMXObjects()) {
                if ("start".equals(o.getType())) {
                    startX = o.getX();
                    // Example: TMX y 600 becomes scene y 104.
                    startY = MAP_HEIGHT - o.getY();
                } else if ("area".equals(o.getType())) {
                    // The camera stops 64 px short of the bonus area, and the player enters 128 px
                    // into it. If several "area" objects exist, the last one wins.
                    levelEndX = o.getX() - 64;
                    areaEntryX = o.getX() + 128;
                    areaEndX = o.getX() + o.getWidth();
                    // Property 0 must be a number: 0, 1 or 2.
                    areaType = Integer.parseInt(o.getTMXObjectProperties().get(0).getValue());
                    waterArea = areaType == 2;
                    areaBackground = new Sprite(o.getX() + o.getWidth() / 2f, MAP_HEIGHT / 2f, o.getWidth(), MAP_HEIGHT,
                            areaType == 2 ? resources.seaBack : areaType == 1 ? resources.cloudsBonus : resources.underBonusBackground, vertexBufferObjectManager);
                    areaBackground.setVisible(false);
                    attachChild(areaBackground);
                    // The strip along the area's bottom takes a player who falls out back to the main level.
                    Rectangle strip = new AreaFallStrip(this, o.getX() + o.getWidth() / 2f, 5, o.getWidth(), 10, vertexBufferObjectManager);
                    strip.setVisible(false);
                    attachChild(strip);
                } else if ("return".equals(o.getType())) {
                    returnPipeX = o.getX() + o.getWidth() / 2f;
                    returnPipeTmxY = o.getY();
                }
            }
        }
        fallBackX = returnPipeX;
        fallBackBoundX = levelEndX;

        // The store's purchases count once, at the next level start.
        int form = prefs.getBoolean("flower", false) ? 2 : prefs.getBoolean("mushroom", false) ? 1 : 0;
        starBought = prefs.getBoolean("star", false);
        boolean showHidden = prefs.getBoolean("hidden_block", false);
        // Cleared with commit() right after reading, so each purchase applies to one level start
        // only.
        prefs.edit().putBoolean("mushroom", false).putBoolean("flower", false).putBoolean("star", false).putBoolean("hidden_block", false).commit();

        if (resources.checkpointCollected) {
            // The checkpoint is stored in tiles, and its y is used as it is, without the TMX flip.
            // Example: tile (40, 5) gives (1280, 160).
            startX = resources.checkpointX * 32;
            startY = resources.checkpointY * 32;
            timeLeft = resources.checkpointTime;
            score = resources.checkpointScore;
        }
        // The left bound keeps the view from reaching back past the start: start 1280 gives bound
        // 680. A start near 0 is clamped to 0.
        camera.setBounds(Math.max(0, startX - 600), 0, levelEndX, MAP_HEIGHT);
        camera.setBoundsEnabled(true);
        camera.setCenter(startX, MAP_HEIGHT / 2f);
        // Created before the second pass because the platforms take player in their constructors.
        // Mask -1 lets the second fixture meet every category.
        player = new PlayerFallGuard(this, startX, startY, vertexBufferObjectManager, camera, physicsWorld,
                fixture(false, 2, 1995), fixture(false, 1, -1), fixture(true, 2, 1995), (short) 2, (short) 1995, form);
        player.alignLineToCamera();

        itemLayer = new Entity();
        itemLayer.setZIndex(2);
        for (TMXObjectGroup group : map.getTMXObjectGroups()) {
            for (TMXObject o : group.getTMXObjects()) {
                build(o, showHidden);
            }
        }
        attachChild(itemLayer);
        attachChild(player);
        // The fireball pool ShootArea fires from (inactive and hidden until fired).
        for (int i = 0; i < 3; i++) {
            items.add(new PlayerFireball(this, 100, 100, resources.flameBullet, vertexBufferObjectManager, physicsWorld, fixture(false, 16, 1)));
            attachChild(items.get(i));
        }
        createHud();
        // The countdown opens 0.1 s after the start; the clock ticks once a second while the scene runs.
        registerUpdateHandler(new TimerHandler(0.1f, new CountdownStartTimerCallback(this, level)));
        registerUpdateHandler(new TimerHandler(1f, true, new CountdownTimerCallback(this)));
    }

    /**
     * Builds one map object by its type. Rectangles give size and place (TMX y runs down); boxes
     * read their content from property 0, blocks from property 1.
     */
    private void build(TMXObject o, boolean showHidden) {
        // Example: an object at x 64, y 600, 32 by 32, is centred at (80, 88).
        float w = o.getWidth(), h = o.getHeight(), x = o.getX() + w / 2f, y = MAP_HEIGHT - o.getY() - h / 2f;
        FixtureDef solid = fixture(false, 1, -1);
        // Cells are counted from the map's top-left corner.
        int column = o.getX() / 32, row = o.getY() / 32;
        switch (o.getType()) {
            case "ground":
            case "pipe":
            case "exit":
            case "return":
            case "trap":
                Rectangle rectangle = new Rectangle(x, y, w, h, vertexBufferObjectManager);
                // Ground keeps the default colour, traps are pink, and pipes, exits and return
                // pipes are black.
                if (!o.getType().equals("ground")) rectangle.setColor(o.getType().equals("trap") ? Color.PINK : Color.BLACK);
                attachChild(rectangle);
                // Pipe mouths are lids drawn on the ground; only ground and traps are solid.
                if (o.getType().equals("ground") || o.getType().equals("trap")) {
                    // The body's user data is the type string, so "ground" and "trap" bodies can
                    // be told apart.
                    PhysicsFactory.createBoxBody(physicsWorld, rectangle, BodyType.StaticBody, solid).setUserData(o.getType());
                }
                // Standing on the strip above a pipe's mouth enables the pipe button.
                if (o.getType().equals("pipe")) pipeTop = new Rectangle(x, y + h / 2f + 10, w / 2f, 20, vertexBufferObjectManager);
                if (o.getType().equals("exit")) exitTop = new Rectangle(x, y + h / 2f + 10, w / 2f, 20, vertexBufferObjectManager);
                break;
            case "coin":
                attachChild(new CoinSprite(this, x, y, resources.coin, vertexBufferObjectManager, false));
                break;
            case "box":
                ObjectItemSprite box = new ObjectItemSprite(this, x, y, resources.bonusBlock, vertexBufferObjectManager, physicsWorld, solid, o);
                box.setZIndex(1);
                attachChild(box);
                break;
            case "hidden":
                // A hidden box shows itself (and turns solid) when hit; the hidden_block purchase shows it at once.
                TmxItemSprite hidden = new TmxItemSprite(this, x, y, resources.bonusBlock, vertexBufferObjectManager, physicsWorld, solid, row, column, o);
                // The body stays inactive, so the box isn't solid until it is hit.
                hidden.body.setActive(false);
                hidden.setVisible(showHidden);
                attachChild(hidden);
                break;
            case "block":
                BlockObjectSprite block = new BlockObjectSprite(this, x, y, resources.destroyBlock, vertexBufferObjectManager, physicsWorld, solid, o, column, row);
                // Property 0 is the block's theme, a row of the sheet.
                block.setCurrentTileIndex(3 * Integer.parseInt(o.getTMXObjectProperties().get(0).getValue()));
                grid[column][row] = block;
                // A block fills two columns, so it must not sit in the map's last column, where
                // column + 1 is out of range.
                grid[column + 1][row] = block;
                block.setZIndex(1);
                attachChild(block);
                break;
            case "crumble":
                // Each crumbling block adds one to pickupsLeft.
                pickupsLeft++;
                attachChild(new CrumblingBlock(this, x, y, resources.standDestBlock, vertexBufferObjectManager, physicsWorld, solid));
                break;
            case "spring":
                // The spring lifts itself by half its height, so it is placed at the object's bottom.
                PlatformLandingSensor spring = new PlatformLandingSensor(this, x, MAP_HEIGHT - o.getY() - h, resources.trampoline, vertexBufferObjectManager);
                spring.body = PhysicsFactory.createBoxBody(physicsWorld, spring, BodyType.StaticBody, solid);
                // Marked as "ground" so that, to the physics, the spring is treated the same as
                // the ground.
                spring.body.setUserData("ground");
                attachChild(spring);
                break;
            case "moving":
                attachChild(new MovingPlatform(this, x, y, resources.platforms, vertexBufferObjectManager, 0, physicsWorld, BodyType.KinematicBody, solid, camera, 0, player, w, level));
                break;
            case "bouncing":
                attachChild(new BouncingPlatform(this, x, y, resources.platforms, vertexBufferObjectManager, 1, physicsWorld, BodyType.KinematicBody, solid, camera, 1, player, 0, level));
                break;
            case "column":
                attachChild(new CarryingColumnMover(this, x, y, resources.platforms, vertexBufferObjectManager, 1, physicsWorld, BodyType.KinematicBody, solid, camera, 1, player, 0, level));
                break;
            case "falling":
                attachChild(new FallingPlatform(this, x, y, resources.platforms, vertexBufferObjectManager, 2, physicsWorld, BodyType.KinematicBody, solid, camera, 2, player, 0, level));
                break;
            case "stoppable":
                attachChild(new StoppablePlatform(this, x, y, resources.platforms, vertexBufferObjectManager, 2, physicsWorld, BodyType.KinematicBody, solid, camera, 2, player, 0, level));
                break;
            case "looping":
                attachChild(new CarryingLoopingPlatform(this, x, y, resources.platforms, vertexBufferObjectManager, 2, physicsWorld, BodyType.KinematicBody, solid, camera, 2, player, 0, this, level));
                break;
            case "chain":
                attachChild(new ClockwiseChainHazard(this, x, y, resources.chain, vertexBufferObjectManager, camera, true));
                break;
            case "chain2":
                attachChild(new CounterClockwiseChainHazard(this, x, y, resources.chain2, vertexBufferObjectManager, camera, false));
                break;
            case "hazard":
                attachChild(new TiledHazardSprite(this, x, y, level % 10 == 0 ? resources.castleFireball : resources.cactus, vertexBufferObjectManager, camera));
                break;
            case "enemy":
            case "boss":
                Creature creature = new Creature(x, y, o.getType().equals("boss") ? resources.boss : resources.beetle, vertexBufferObjectManager, physicsWorld);
                // Only the last boss object is tracked for the boss music.
                if (o.getType().equals("boss")) boss = creature;
                enemies.add(creature);
                attachChild(creature);
                break;
            case "checkpoint":
                registerUpdateHandler(new CheckpointUpdateHandler(this, new Rectangle(x, y, w, h, vertexBufferObjectManager), o));
                break;
            case "flag":
                // A point on the ground: the pole stands on it, the castle the player walks into behind it.
                float groundY = MAP_HEIGHT - o.getY();
                // The castle stands 480 px right of the pole, with its bottom on the ground.
                Sprite castle = new Sprite(o.getX() + 480, groundY + resources.castleFinish.getHeight() / 2f, resources.castleFinish, vertexBufferObjectManager);
                Sprite pole = new Sprite(o.getX(), groundY + resources.flagStand.getHeight() / 2f, resources.flagStand, vertexBufferObjectManager);
                // The flag hangs left of the pole, with its top at the pole's top.
                AnimatedSprite flag = new AnimatedSprite(o.getX() - resources.flagWaving.getWidth() / 2f,
                        groundY + resources.flagStand.getHeight() - resources.flagWaving.getHeight() / 2f, resources.flagWaving, vertexBufferObjectManager);
                flag.animate(200);
                attachChild(castle);
                attachChild(pole);
                attachChild(flag);
                registerUpdateHandler(new FlagPoleHandler(this, pole, flag, pole.getY()));
                break;
            default:
                break;
        }
    }

    private void createHud() {
        HUD hud = new HUD();
        // Controls and overlay are the same HUD, so moving the controls off screen hides the
        // score, coins and time too.
        controls = hud;
        overlay = hud;
        hud.attachChild(new Sprite(180, 150, resources.dPad, vertexBufferObjectManager));
        leftArrow = new TiledSprite(80, 150, resources.dpadButton, vertexBufferObjectManager);
        leftArrow.setFlippedHorizontal(true);
        rightArrow = new TiledSprite(280, 150, resources.dpadButton, vertexBufferObjectManager);
        fireButton = new TiledSprite(930, 110, resources.shotButton, vertexBufferObjectManager);
        jumpButton = new TiledSprite(1110, 110, resources.jumpArrow, vertexBufferObjectManager);
        Rectangle pad = new DirectionPad(this, 180, 150, 400, 160, vertexBufferObjectManager);
        Rectangle shootArea = new ShootArea(this, 1020, 110, 360, 160, vertexBufferObjectManager);
        // The pad and shoot area are invisible touch zones over the arrows and buttons, which are
        // drawn but not touched.
        pad.setAlpha(0);
        shootArea.setAlpha(0);
        pipeButton = new PipeButton(this, 600, 20, resources.downButton, vertexBufferObjectManager);
        pipeButton.setVisible(false);
        storeSmallButton = new GameSceneStoreButton(this, 80, 550, resources.storeSmallButton, vertexBufferObjectManager);
        // Once the player has visited the store, the small store button shows for five seconds only.
        if (prefs.getBoolean("storeClicked", false)) storeSmallButton.registerEntityModifier(new DelayModifier(5, new StoreButtonHideListener(this)));
        TiledSprite coinIcon = new TiledSprite(420, 660, resources.coin, vertexBufferObjectManager);
        this.coinIcon = coinIcon;
        // The initial strings reserve room: a Text holds no more characters than it was created
        // with. That gives 7 for the coins, and 17 for the label, newline and number of the score
        // and time.
        coinText = new Text(500, 660, resources.font2, "0000000", vertexBufferObjectManager);
        scoreText = new Text(820, 650, resources.font2, "XXXXXXXXXXXXXXXXX", vertexBufferObjectManager);
        scoreTextEntity = scoreText;
        timerText = new Text(1090, 650, resources.font2, "XXXXXXXXXXXXXXXXX", vertexBufferObjectManager);
        timerText.setText(resources.activity.getString(R.string.time) + "\n" + timeLeft);
        // The fade covers the whole 1200 by 704 screen and is attached last, so it is drawn over
        // the rest of the HUD.
        fade = new Rectangle(600, 352, 1200, 704, vertexBufferObjectManager);
        fade.setColor(Color.BLACK);
        fade.setAlpha(0);
        ButtonSprite pauseButton = new PauseButton(this, 80, 650, resources.pauseButton, vertexBufferObjectManager);
        ButtonSprite plusCoinsButton = new PlusCoinsButton(this, 620, 668, resources.plusCoinsButton, vertexBufferObjectManager);
        for (IEntity entity : new IEntity[] {leftArrow, rightArrow, fireButton, jumpButton, pad, shootArea, pipeButton, pauseButton,
                storeSmallButton, plusCoinsButton, coinIcon, coinText, scoreText, timerText, fade}) {
            hud.attachChild(entity);
        }
        for (ITouchArea area : new ITouchArea[] {pad, shootArea, pipeButton, pauseButton, storeSmallButton, plusCoinsButton}) {
            hud.registerTouchArea(area);
        }
        updateHud();
        // addScore(0) only fills in the score text.
        addScore(0);
        camera.setHUD(hud);
    }

    /** Per frame while the scene runs (a pause, store, countdown or game-over overlay freezes it). */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // A pause sets gamePaused, and its child scene blocks these updates, so the flag stays set
        // until the first frame after the pause menu closes.
        gamePaused = false;
        if (player.dead || finished) return;
        // A bought star waits for the countdown to end, then runs once.
        if (starBought && activated) {
            starBought = false;
            player.startInvincibility(50);
        }
        // One box or block per jump: hitting one clears hitEnabled, going down again re-arms it.
        if (player.getBody().getLinearVelocity().y <= 0) hitEnabled = true;
        // A player moving through a pipe never counts as standing.
        boolean standing = footContacts > 0 && !player.transitioning;
        onEntryPipe = standing && pipeTop != null && player.collidesWith(pipeTop);
        onPipe = onEntryPipe || standing && exitTop != null && player.collidesWith(exitTop);
        pipeButton.setVisible(onPipe);
        for (Creature creature : enemies) {
            if (creature.dead) continue;
            for (Fireball fireball : items) {
                if (fireball.isEnabled() && fireball.collidesWith(creature)) {
                    fireball.reverse();
                    defeat(creature);
                }
            }
            // Contact with an enemy: landing on it (or touching it under the star) beats it, otherwise it hurts.
            if (enemyContact && !creature.dead && player.collidesWith(creature)) {
                Body body = player.getBody();
                // Landing on it: falling, with the body's bottom (0.45 of the height below the centre) above its centre.
                if (player.isInvincible() || body.getLinearVelocity().y < -1 && player.getY() - player.getHeight() * 0.45f > creature.getY()) {
                    defeat(creature);
                    // This bounces the player up after a stomp; under the star the player keeps
                    // their speed.
                    if (!player.isInvincible()) body.setLinearVelocity(body.getLinearVelocity().x, 15);
                } else if (!player.isBusy()) {
                    // A busy player is not hit again.
                    hitPending = true;
                }
            }
        }
        if (trapContact && !player.isBusy()) hitPending = true;
        // The boss music starts when the boss comes into view.
        if (boss != null && currentMusic == resources.castleMusic && resources.bossMusic != null && !boss.isCulled(camera)) {
            currentMusic.pause();
            currentMusic = resources.bossMusic;
            currentMusic.play();
        }
    }

    private void defeat(Creature creature) {
        // The enemy is knocked away from the player: 1 when the player is on its left.
        creature.hit(player.getX() < creature.getX() ? 1 : -1);
        enemiesKilled++;
        addScore(100);
    }

    void addScore(int points) {
        score += points;
        scoreText.setText(resources.activity.getString(R.string.score) + "\n" + score);
        // Each call starts a new 0.2 s pop from 1.2 back to 1.
        scoreTextEntity.registerEntityModifier(new ScaleModifier(0.2f, 1.2f, 1f, new ScoreTextScaleResetListener(this)));
    }

    /** Shows the coin count, with a pop of the coin icon. */
    void updateHud() {
        coinText.setText(String.valueOf(coins));
        coinIcon.registerEntityModifier(new ScaleModifier(0.2f, 1.4f, 1f, new CoinIconScaleResetListener(this)));
    }

    /** Saves the coins, the wallet the store spends from. */
    public void save() {
        // commit() writes synchronously.
        coinPrefs.edit().putInt("coinsCollectedGP", coins).commit();
    }

    /**
     * Death: hit (an enemy, a hazard, a trap or the clock) or a fall. A hit player hops up and
     * falls through the level; the game-over overlay, with the timeout message if timed out,
     * follows 2.5 s later.
     */
    void updateDeathState(boolean hit, boolean timedOut) {
        // Runs once per life. finished stops onManagedUpdate's checks from here on.
        if (player.dead) return;
        hitPending = false;
        finished = true;
        player.kill();
        controls.setY(-1000);
        if (currentMusic != null) currentMusic.pause();
        if (resources.gameOverSound != null) resources.gameOverSound.play();
        if (hit) {
            player.stopAnimation();
            // The hit frame is tile 33 in form 2, tile 32 otherwise.
            player.setCurrentTileIndex(player.form == 2 ? 33 : 32);
            // With every fixture a sensor and the body inactive, nothing holds the player; the
            // impulse half a second later sends them facing away.
            for (int i = 0; i < player.getBody().getFixtureList().size; i++) player.getBody().getFixtureList().get(i).setSensor(true);
            player.getBody().setLinearVelocity(0, 0);
            player.getBody().setActive(false);
            registerUpdateHandler(new TimerHandler(0.5f, new ImpulseTimerCallback(this, player.isFlippedHorizontal() ? -1 : 1)));
        }
        registerUpdateHandler(new TimerHandler(2.5f, new GameOverTimerCallback(this, timedOut)));
    }

    static void killPlayer(GameScene scene, boolean hit, boolean timedOut) {
        scene.updateDeathState(hit, timedOut);
    }

    void timeExpired(boolean hit, boolean timedOut) {
        updateDeathState(hit, timedOut);
    }

    /** After a hit that cost a power-up: the hit is over. */
    static void clearHitPending() {
        // Valid only while a level is live: cleanUp sets the game state to null.
        ResourceManager.getInstance().gameState.hitPending = false;
    }

    /** End of the flag walk-off: the results, and the next world opens after a world's last level. */
    public void onLevelFinished() {
        resources.checkpointCollected = false;
        if (level % 20 == 0) {
            // Example: level 40 unlocks world_unlocked2.
            resources.activity.getSharedPreferences("levels", 0).edit().putBoolean("world_unlocked" + level / 20, true).commit();
        }
        // From show_levels_count on, the dialog replaces the level-complete scene.
        if (level >= Integer.parseInt(resources.activity.getString(R.string.show_levels_count))) {
            new LevelFinishedDialog(vertexBufferObjectManager).showResult(this, camera, level, score, targetScore, coins, enemiesKilled, blocksDestroyed, itemsCollected);
        } else {
            new LevelCompleteScene(vertexBufferObjectManager).show(this, camera, level, score, targetScore, coins, enemiesKilled, blocksDestroyed, itemsCollected);
        }
    }

    /** Before leaving the level: music, handlers, HUD, physics, map and scene go, and the game state. */
    public void cleanUp() {
        if (currentMusic != null) currentMusic.pause();
        // Handlers go before the physics world is destroyed, so the world no longer steps.
        clearUpdateHandlers();
        camera.setHUD(null);
        camera.setChaseEntity(null);
        resources.destroyPhysicsWorld(physicsWorld);
        ResourceManager.unloadTiledMap(map);
        resources.clearScene(this);
        ResourceManager.setGameState(null);
        // Set last, once the scene is gone.
        resources.levelEnded = true;
    }

    /** The pause menu, as from the pause button (the activity pausing and BACK come here). */
    public void pause() {
        // Nothing happens before the countdown ends or while a child scene is already up, so menus
        // never stack.
        if (!activated || hasChildScene()) return;
        gamePaused = true;
        controls.setY(-1000);
        if (currentMusic != null) currentMusic.pause();
        // The game stays drawn behind the menu, while its updates and touches are blocked.
        setChildScene(new PauseScene(camera, resources, vertexBufferObjectManager, this, engine, level, currentMusic), false, true, true);
    }

    /** The activity is back: the pause menu stays up until Resume, so nothing to do here. */
    public void resume() {
    }

    /** Pipe button on an entry pipe: the player goes down into the bonus area. */
    void clearPipeFlags() {
        onPipe = false;
        onEntryPipe = false;
    }

    /** A 0.3 s fade to black and back over the teleport of every pipe, balloon or fall-back. */
    public void beginTransition() {
        // 0.6 s in all; the screen is fully black at 0.3 s.
        fade.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1), new AlphaModifier(0.3f, 1, 0)));
    }

    /** Leaving the bonus area through its pipe: the direction pad lets go, as after every pipe. */
    public void onTransitionStart() {
        onTransitionEnd();
    }

    /** After a pipe the player stands until the direction pad is touched again. */
    public void onTransitionEnd() {
        player.stopMovement();
        rightArrow.setCurrentTileIndex(0);
        leftArrow.setCurrentTileIndex(0);
    }

    public void detachPickup(Pickup pickup, boolean dispose) {
        // Deferred to the update thread so the entity tree isn't changed while it is being walked.
        engine.runOnUpdateThread(() -> {
            pickup.detachSelf();
            if (dispose) pickup.dispose();
        });
    }

    void removeItemBox(TmxItemSprite box, boolean opened) {
        // An opened hidden box stays where it is, shown as used; itemGrid holds its cells.
    }

    /** A broken brick leaves the level and its grid cells. */
    void markBlockUsed(BlockObjectSprite block, boolean dispose) {
        blocksDestroyed++;
        // The whole grid is scanned, so both cells of the two-column block are cleared.
        for (Object[] column : grid) {
            for (int row = 0; row < column.length; row++) if (column[row] == block) column[row] = null;
        }
        engine.runOnUpdateThread(() -> {
            block.detachSelf();
            if (dispose) block.dispose();
        });
    }

    /** Four pieces of the broken brick fly apart, fade and hide. */
    static void playBlockBreak(GameScene scene, float x, float y, int theme) {
        for (int i = 0; i < 4; i++) {
            TiledSprite piece = new TiledSprite(x, y, scene.resources.destroyBlock, scene.vertexBufferObjectManager);
            piece.setCurrentTileIndex(theme * 3 + 2);
            piece.setScale(0.4f);
            // Pieces 0 and 1 end 40 px left and right and 200 px lower; pieces 2 and 3 end 80 px
            // left and right and 120 px lower.
            piece.registerEntityModifier(new MoveXModifier(0.8f, x, x + (i % 2 == 0 ? -1 : 1) * (40 + 40 * (i / 2))));
            piece.registerEntityModifier(new MoveYModifier(0.8f, y, y - 200 + 80 * (i / 2)));
            piece.registerEntityModifier(new AlphaModifier(0.8f, 1, 0));
            piece.registerUpdateHandler(new TimerHandler(0.8f, handler -> piece.setVisible(false)));
            scene.attachChild(piece);
        }
    }

    static void playPowerUpSound() {
        play(ResourceManager.getInstance().mushroomCatchSound);
    }

    static void playCollectSound() {
        playPowerUpSound();
    }

    static void playEffect() {
        playPowerUpSound();
    }

    static void playPowerDownSound() {
        play(ResourceManager.getInstance().playerDecreaseSound);
    }

    private static void play(Sound sound) {
        // Sounds that were not loaded are skipped.
        if (sound != null) sound.play();
    }

    private String mapProperty(String name) {
        for (TMXProperty property : map.getTMXTiledMapProperties()) {
            if (property.getName().equals(name)) return property.getValue();
        }
        // A missing property gives null.
        return null;
    }

    private static FixtureDef fixture(boolean sensor, int category, int mask) {
        // Solid fixtures have density 1, sensors density 0; none has elasticity or friction.
        return PhysicsFactory.createFixtureDef(sensor ? 0 : 1, 0, 0, sensor, (short) category, (short) mask, (short) 0);
    }

    /** BACK opens the pause menu. */
    @Override
    public void disposeScene() {
        // A finished level ignores BACK here.
        if (!finished) pause();
    }

    @Override
    public void onSceneResume() {
    }

    @Override
    public int getSceneId() {
        return SceneManager.Stage.THREE;
    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        // No key is handled here.
        return false;
    }
}
