/*
 * Shared game state and asset loading for an AndEngine game. One static instance holds the engine,
 * activity, camera and vertex buffer manager passed to init, along with texture regions, fonts,
 * sound and music handles, and progress flags that scenes read and write. Each loader method
 * groups images for one screen into texture atlases (loading, splash, menu, buttons, level select,
 * in-game), sets the factory's global asset path, creates regions, then builds and loads. Unload
 * and reload pairs free GPU memory but keep atlas objects, so their regions stay valid. Two
 * teardown methods post physics-world and scene disposal to the engine's update thread.
 */
package com.cyretra.core;

import android.util.Log;

import com.cyretra.GameActivity;
import com.cyretra.scene3.CountdownScene;
import com.cyretra.scene3.GameScene;
import com.cyretra.scene3.LevelSelectScene;
import com.cyretra.scene3.StoreScene;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTileSet;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Holds a static instance created when the class loads, and every method here works on that
 * instance's fields. Callers reach the same textures, sounds and flags through getInstance or the
 * static setters.
 */
public final class ResourceManager {

    public ITiledTextureRegion boss;
    public ITextureRegion castle;
    public ITiledTextureRegion blankButton;
    public ITiledTextureRegion resetButton;
    public ITiledTextureRegion prevButton;
    public ITiledTextureRegion changeArrow;
    public ITextureRegion swimBubble;
    public ITiledTextureRegion cloudsBonus;
    /**
     * Created eagerly when the class is initialised, so getInstance never returns null. Its
     * engine, activity, camera and vboManager stay null until init runs.
     */
    private static final ResourceManager instance = new ResourceManager();
    public ITextureRegion seaBack;

    /**
     * Static so a scene can register itself without fetching the instance first. It writes the
     * gameState field declared at the end of the class.
     */
    public static void setGameState(GameScene gameState) {
        instance.gameState = gameState;
    }
    public boolean loaded = false;
    public ITiledTextureRegion flowerShot;
    public ITiledTextureRegion platforms;
    public ITiledTextureRegion fallBlockEnemy;
    public ITiledTextureRegion destroyBlock;
    public ITiledTextureRegion standDestBlock;
    public ITiledTextureRegion bonusBlock;
    public boolean rateLater = false;
    public ITiledTextureRegion pauseButton;
    public ITiledTextureRegion plusCoinsButton;
    public ITiledTextureRegion resumeButton;
    public ITiledTextureRegion restartButton;
    public ITiledTextureRegion selectLevelButton;
    public ITiledTextureRegion arrow150;
    public ITiledTextureRegion bigStar;
    public ITiledTextureRegion diamond;
    public ITiledTextureRegion flameBullet;
    public ITiledTextureRegion trampoline;
    public ITextureRegion platformCircle;
    public ITextureRegion flagStand;
    public ITiledTextureRegion bossBone;
    public ITiledTextureRegion snowball;
    public ITiledTextureRegion flagWaving;
    public ITiledTextureRegion castleFireball;
    public ITiledTextureRegion storeButton;
    public ITiledTextureRegion storeSmallButton;

    /**
     * No method in this class reads or writes selectedIndex, levelEnded or callback. They are
     * shared slots for other classes, and -1 is only the starting value.
     */
    public int selectedIndex = -1;
    public boolean levelEnded = true;
    public LevelSelectScene callback = null;
    /**
     * Must run before any loader or teardown method. The loaders dereference activity for its
     * texture manager, font manager and assets, and the teardown methods post work through engine,
     * so an earlier call throws NullPointerException.
     */
    public static void init(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vertexBufferObjectManager) {
        instance.engine = engine;
        instance.activity = activity;
        instance.camera = camera;
        instance.vboManager = vertexBufferObjectManager;
    }

    public GameActivity activity;
    public BoundCamera camera;
    public Engine engine;
    public VertexBufferObjectManager vboManager;
    /**
     * Default world size; nothing in this class changes either value.
     */
    public float worldWidth = 620;
    public float worldHeight = 1000;

    /**
     * Like the flags and counters that follow, these are only declared here. Their values are set
     * and read by other classes.
     */
    public int loadingLevel = 0;
    public int currentLevel;

    public boolean gameOver = false;
    public String message = "";

    public float scale;

    public static ResourceManager getInstance() {
        return instance;
    }

    public boolean loading = false;
    public int lives = 0;
    public float offsetX = 0;
    public float offsetY = 0;

    /**
     * A single Random shared across the game, so all callers draw from one sequence.
     */
    public Random random = new Random();
    public boolean isPaused = false;
    public boolean isFinished = false;
    public Sound clickSound = null;
    // The click sound under the names some buttons read; SceneManager assigns all three at once.
    public Sound buttonSound = null;
    public Sound soundBm = null;
    // The last checkpoint reached: position in metres, time left and score at that moment.
    public boolean checkpointCollected = false;
    public float checkpointX;
    public float checkpointY;
    public int checkpointTime;
    public int checkpointScore;
    /**
     * Filled by loadGameTextures with one region for a castle level or two for the other worlds.
     * It is cleared only when a different set is chosen, so between calls it always matches the
     * images in scrollBackgroundAtlas.
     */
    public ArrayList<ITextureRegion> backgroundRegions = new ArrayList<ITextureRegion>();
    /**
     * Created together on the first loadGameTextures call and kept for the life of the instance.
     * That call tests mainAtlas, secondaryAtlas and controlsAtlas for null to tell a first load
     * from a reload.
     */
    private BuildableBitmapTextureAtlas mainAtlas;
    private BuildableBitmapTextureAtlas secondaryAtlas;
    private BuildableBitmapTextureAtlas controlsAtlas;
    private BuildableBitmapTextureAtlas scrollBackgroundAtlas;
    private BuildableBitmapTextureAtlas enemyAtlas;
    private BuildableBitmapTextureAtlas bossAtlas;
    private BuildableBitmapTextureAtlas underBonusAtlas;
    private BuildableBitmapTextureAtlas blocksAtlas;

    /**
     * Loads the font and the two full-screen images shown while other resources load. Both asset
     * base paths are set here because the factories keep them in static state.
     */
    public void loadBaseResources() {
        FontFactory.setAssetBasePath("font/");
        // The font's glyphs are drawn into this 512x256 texture. Premultiplied-alpha bilinear
        // options give smooth, scaled, translucent text edges.
        final ITexture font1Texture512 = new BitmapTextureAtlas(activity.getTextureManager(),512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Size 70, antialiased, with a 2-pixel stroke. The first colour argument fills the glyphs
        // and the last one outlines them.
        this.font = FontFactory.createStrokeFromAsset(activity.getFontManager(),font1Texture512, activity.getAssets(), "font.ttf",70, true, 0xFFFFFFFF,2, 0xFF000000);
        font.load();
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        loadingAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        this.background = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingAtlas, activity, "background.png");
        this.loadingBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingAtlas, activity, "loading_background.png");

        try {
            // Border spacing, source spacing and source padding are all 0. Each image here is
            // drawn whole, so there are no neighbouring frames for filtering to bleed into.
            this.loadingAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                    BitmapTextureAtlas>(0, 0, 0));
            this.loadingAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads an atlas that loadLevelSelectResources already built. Called before that method,
     * levelSelectAtlas is still null and this throws NullPointerException.
     */
    public void loadLevelSelectTextures() {
        levelSelectAtlas.load();
    }

    public void loadButtonTextures() {
        // The asset path must be reset here. loadLevelSelectResources and loadMenuTextures point
        // the shared factory at subfolders, and a region created under the wrong path would fail
        // to find its file.
        buttonsAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // The last two numbers are tile columns and rows. A 2x1 button has two frames side by
        // side, normal and pressed; store_icons at 5x2 gives ten tiles; buy_button at 1x2 stacks
        // two frames vertically.
        confirmButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonsAtlas, activity, "button_confirm.png", 2, 1);
        cancelButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonsAtlas, activity, "button_cancel.png", 2, 1);
        storeButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonsAtlas, activity, "store_button.png", 2, 1);
        storeSmallButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonsAtlas, activity, "storeSmall_button.png", 2, 1);
        storeIcons = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonsAtlas, activity, "store_icons.png", 5,2);
        buyButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonsAtlas, activity, "buy_button.png", 1,2);
        try {
            // A source spacing and padding of 1 pixel keep bilinear sampling at frame edges from
            // picking up pixels of the neighbouring image in the packed atlas.
            this.buttonsAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                    BitmapTextureAtlas>(0, 1, 1));
            this.buttonsAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }
    }

    /**
     * Builds the level select atlas from scratch. Calling it again creates a new atlas and
     * replaces the regions, and the earlier atlas object is no longer referenced here.
     */
    public void loadLevelSelectResources() {
        levelSelectAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level_select/");
        blankButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectAtlas, activity, "blank_button.png",3,1);
        prevButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectAtlas, activity, "button_prev.png", 2,1);
        changeArrow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectAtlas, activity, "changearrow.png", 2,1);
        resetButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectAtlas, activity, "reset_button.png", 2,1);
        // Stars are three frames stacked in one column, giving three tile indices (0 to 2) to pick
        // from.
        stars = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectAtlas, activity, "stars.png", 1, 3);
        castle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelSelectAtlas, activity, "castle.png");
        try {
            this.levelSelectAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            this.levelSelectAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }
    }

    /**
     * Only the GPU copy is released. The atlas and its regions remain, so loadLevelSelectTextures
     * can upload them again without rebuilding. System.gc is only a request to the VM.
     */
    public void unloadLevelSelectResources() {
        levelSelectAtlas.unload();
        System.gc();
    }

    public void loadSplashScreen() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // A plain atlas, not a buildable one. The region below is placed at explicit coordinates
        // 0,0, so no packing or build step is needed before load.
        splashAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 600, 90, TextureOptions.BILINEAR);
        splashTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashAtlas, activity, "splash.png", 0, 0);
        splashAtlas.load();
    }

    /**
     * Drops both references after unloading so the texture objects can be collected. A second
     * call, or a call before loadSplashScreen, dereferences null.
     */
    public void unloadSplashScreen() {
        splashAtlas.unload();
        splashTexture = null;
        splashAtlas = null;
        System.gc();
    }

    /**
     * The menu atlas object and its regions survive. reloadMenuTextures brings the same texture
     * back without rebuilding, and it requires loadMenuTextures to have run once.
     */
    public void unloadMenuTextures() {
        menuAtlas.unload();
        System.gc();
    }

    public void reloadMenuTextures() {
        menuAtlas.load();
    }

    /**
     * Physics bodies are torn down on the engine's update thread between two steps, not on the
     * caller's thread, so the world is still intact when this method returns. A body that fails to
     * be destroyed is logged and skipped so that the rest still go, and the world is disposed after
     * the loop either way.
     */
    public void destroyPhysicsWorld(final PhysicsWorld physicsWorld) {
       // The work is posted to the update thread, so the world and its bodies stay alive until the
       // engine's next update, not until this method returns.
       engine.runOnUpdateThread(new Runnable() {
           @Override
           public final void run() {
               // Bodies are taken from the world's own iterator and destroyed one at a time as the
               // loop walks it.
               final Iterator<Body> bodies = physicsWorld.getBodies();
               while (bodies.hasNext()) {
                   final Body body = bodies.next();
                   try {
                       physicsWorld.destroyBody(body);
                   } catch (Exception e) {
                       Log.e("Physics", "DestroyBody exception: \n" + e.toString());
                   }
               }
               // Forces and physics connectors are cleared before reset and dispose. After this
               // block the world must not be stepped or reused.
               physicsWorld.clearForces();
               physicsWorld.clearPhysicsConnectors();
               physicsWorld.reset();
               physicsWorld.dispose();
               System.gc();
           }
       });
    }

    /**
     * Frees only the GPU textures of each tileset. The map object and its tile data stay in
     * memory, and drawing the map again needs those textures reloaded.
     */
    public static void unloadTiledMap(TMXTiledMap map) {
        for (TMXTileSet tmxTileSet: map.getTMXTileSets()) {
            tmxTileSet.getTexture().unload();
        }
    }

    /**
     * Scene teardown also runs on the update thread, between engine updates. Every step swallows
     * its own exceptions, so a failure on one child or one clear call does not stop the rest of the
     * cleanup.
     */
    public void clearScene(final Scene scene) {
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // The outer try is separate from the per-child try, so an exception from
                // getChildCount still lets the scene-level cleanup below run.
                try {
                    // Walk backwards so detaching a child does not shift the ones still to visit
                    for (int i = scene.getChildCount() - 1; i >= 0; i--) {
                        try {
                            IEntity e = scene.getChildByIndex(i);
                            e.detachSelf();
                            e.dispose();
                        }catch (Exception e) {

                        }
                    }
                } catch (Exception e1) {

                }
                // Touch areas, child scene, modifiers and update handlers are cleared before the
                // scene is detached and disposed, so nothing can still reach it from input or the
                // update loop. One shared catch means a throw here skips every later call in this
                // block.
                try {
                    scene.clearTouchAreas();
                    scene.clearChildScene();
                    scene.clearEntityModifiers();
                    scene.clearUpdateHandlers();
                    scene.detachChildren();
                    scene.detachSelf();
                    scene.back();
                    scene.dispose();
                    System.gc();
                } catch (Exception e2) {
                }

            }
        });
}

    /**
     * None of these sound or music fields is assigned in this class. They start null until other
     * code fills them, and callers must expect null before that.
     */
    public Sound coinSound;
    public Sound jumpSound;
    public Sound jumpWaterSound;
    public Sound mushroomAppearSound;
    public Sound mushroomCatchSound;
    // mushroomCatchSound under the name the item boxes read; SceneManager assigns both at once.
    public Sound starSound;
    public Sound pipeEnterSound;
    public Sound trampolineSound;
    public Sound trampolineJumpSound;
    public Sound gameOverSound;
    public Sound hitBlockSound;
    public Sound blockDestroyedSound;
    public Sound playerDecreaseSound;
    public Sound shotSound;
    public Sound killedByBulletSound;
    public Sound levelClearSound;
    public Sound flagDownSound;
    public Sound diamondSound;
    public Sound iceBlockSound;
    public Sound slidingBounceSound;
    public Sound fallingBlockSound;
    public Sound balloonSound;
    public Sound birdStoneSound;
    public Sound explosionSound;
    public Sound ghostSound;
    public Sound flyingFishSound;
    public Sound highScoreSound;
    public Sound runningTimeSound;
    public Sound groundImpactSound;
    public Sound boss1WalkSound = null;
    public Sound boss2WalkSound = null;
    public Sound boss2GroundSound = null;
    public Sound boss2JumpSound = null;
    public Sound boss2StartFightSound = null;
    public Sound boss5Sound = null;
    public Sound boss6AttackSound = null;
    public Sound boss7CatchSound = null;
    public Sound boss7ShotSound = null;
    public Music menuMusic;
    public Music world1Music;
    public Music castleMusic;
    public Music bossMusic;
    public Music cloudsBonusMusic;
    public Music waterBonusMusic;
    public Music undergroundBonusMusic;
    public Music starBonusMusic;
    /**
     * References to scenes kept so other classes can reach the open store or the countdown. They
     * are never set here.
     */
    public StoreScene openStoreScene;
    public CountdownScene countdownScene;

    public static void warmUp() {

    }

    public ITextureRegion balloon;
    public ITextureRegion chain;
    public ITextureRegion chain2;
    public ITiledTextureRegion coin;
    public ITiledTextureRegion playerSprite;
    public ITextureRegion underBonusBackground;
    public ITextureRegion mushroom;
    public ITiledTextureRegion beetle;
    public ITiledTextureRegion snail;
    public ITiledTextureRegion hedgehog;
    public ITiledTextureRegion turtle;
    public ITiledTextureRegion spider;
    public ITiledTextureRegion bird;
    public ITiledTextureRegion vBird;
    public ITiledTextureRegion egg;
    public ITiledTextureRegion bee;
    public ITiledTextureRegion frog;
    public ITiledTextureRegion cannon;
    public ITiledTextureRegion octopus;
    public ITiledTextureRegion flyingFish;
    public ITiledTextureRegion cactus;
    public ITiledTextureRegion saw;
    public ITiledTextureRegion crab;
    public ITiledTextureRegion seaFish;
    public ITiledTextureRegion seaBomb;
    public ITiledTextureRegion jumpArrow;
    public ITiledTextureRegion downButton;
    public ITiledTextureRegion dpadButton;
    public ITiledTextureRegion shotButton;
    public ITextureRegion dPad;
    public ITextureRegion splashTexture;
    public ITiledTextureRegion star;
    public ITiledTextureRegion stars;
    public ITextureRegion castleFinish;
    public ITextureRegion background;
    public ITextureRegion loadingBackground;
    public Font font;

    private BuildableBitmapTextureAtlas levelSelectAtlas;
    private BuildableBitmapTextureAtlas buttonsAtlas;
    private BitmapTextureAtlas splashAtlas;
    private BuildableBitmapTextureAtlas menuAtlas;
    private BuildableBitmapTextureAtlas loadingAtlas;
    public ITiledTextureRegion storeIcons;
    public ITextureRegion playButton;
    public ITextureRegion menuSound;
    public ITextureRegion menuExit;
    public ITiledTextureRegion menuEffects;
    public ITiledTextureRegion confirmButton;
    public ITiledTextureRegion cancelButton;
    public ITiledTextureRegion buyButton;
    public Font font1;
    public Font font2;
    public Font font3;
    public ITextureRegion soundAdjustScreen;
    public ITiledTextureRegion sliderButton;

    /**
     * Six menu regions are packed into one 1024x1024 atlas under the menu subfolder. menuEffects
     * is a 1x1 tiled region, a single frame, and sliderButton has two frames.
     */
    public void loadMenuTextures() {
        menuAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
        soundAdjustScreen = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "sound_adjust_screen.png");
        playButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "play_big.png");
        menuExit = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "menu_exit.png");
        menuEffects = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuAtlas, activity, "menu_effects.png",1,1);
        menuSound = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, activity, "menu_sound.png");
        sliderButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuAtlas, activity, "slider_button.png",2,1);

        // A build failure is logged, and the menu regions are then left without a loaded texture.
        // unloadMenuTextures and reloadMenuTextures still run against the same atlas object.
        try {
            this.menuAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                    BitmapTextureAtlas>(0, 1, 1));
            this.menuAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }
    }

    // Which background set is currently held in the scroll background atlas
    private int backgroundIndex = 0;

    /**
     * Loads in-game textures for one level in four stages: create and pack the shared atlases
     * (first call only), choose and build the boss atlas, choose the scrolling background set,
     * then build or reload that atlas. Example: a first call with level 15 builds everything, uses
     * boss1 and the two desert images, and sets backgroundIndex to 1.
     */
    public void loadGameTextures(int level) {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
        // After the first call all three atlases are non-null, so later calls take the else
        // branch. That branch only reloads mainAtlas, secondaryAtlas and controlsAtlas, and no
        // regions are created again.
        if (mainAtlas == null && secondaryAtlas == null && controlsAtlas == null) {
            mainAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            secondaryAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            controlsAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            scrollBackgroundAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            enemyAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            bossAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            underBonusAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
            // Uses TextureOptions.DEFAULT instead of BILINEAR, so the block tiles are sampled
            // without bilinear smoothing.
            blocksAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 256, 512, TextureOptions.DEFAULT);


            bonusBlock = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "bonusblock.png",6,1);
            // destroyblock_new is cut into a 3x3 grid, nine frames, and it is the only region
            // placed in blocksAtlas.
            destroyBlock = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(blocksAtlas, activity, "destroyblock_new.png",3,3);
            standDestBlock = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "stand_dest_block.png",3,1);
            mushroom = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainAtlas, activity, "mushroom.png");
            balloon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainAtlas, activity, "baloon.png");
            BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainAtlas, activity, "underground_bonus_back.png");
            flowerShot = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "flower_shot.png",4,1);
            bigStar = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "bstar.png",4,1);
            coin = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "coin.png",4,1);
            diamond = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "diamond.png",2,1);
            flameBullet = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "flame_bullet.png",4,1);
            cloudsBonus = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "clouds_bonus.png", 2,1);

            // A small plain atlas with repeating options, so the sea strip can be tiled across a
            // larger area. It is loaded at once and is not kept in a field.
            BitmapTextureAtlas seaBackAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 16, 512, TextureOptions.REPEATING_BILINEAR);
            seaBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(seaBackAtlas, activity, "sea_back.png",0,0);
            seaBackAtlas.load();

            BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "moving_platform.png",1,1);
            // platforms_2 is split into one column of five rows. Each row is a separate platform
            // frame addressed by tile index 0 to 4.
            platforms = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "platforms_2.png",1,5);
            platformCircle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainAtlas, activity, "platform_circle.png");
            swimBubble = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainAtlas, activity, "swim_bubble.png");

            plusCoinsButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "plus_coins_button.png", 2,1);
            resumeButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "resume_button.png", 2,1);
            restartButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "restart_button.png", 2,1);
            selectLevelButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "selectlevel_button.png", 2,1);
            star = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "star.png", 2,1);
            trampoline = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "trampoline.png", 1,3);
            beetle = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "beetle.png",9,1);
            snowball = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(enemyAtlas, activity, "snowball.png",1,1);
            egg = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "egg.png",2,1);

            frog = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "frog.png",5,1);
            spider = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "spider.png",3,1);
            cannon = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "cannon.png",5,1);
            fallBlockEnemy = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "fall_block_enemy.png",3,2);
            flyingFish = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "flying_fish.png",2,1);
            snail = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "snail.png",5,1);

            vBird = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "vbird.png",5,1);
            seaBomb = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "sea_bomb.png",5,1);
            seaFish = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "sea_fish.png",5,1);
            crab = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "crab.png",5,1);
            octopus = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "octopus.png",3,1);

            bee = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "bee.png",7,1);
            castleFinish = BitmapTextureAtlasTextureRegionFactory.createFromAsset(secondaryAtlas, activity, "castle_finish.png");

            hedgehog = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "hedgehog.png",3,1);
            turtle = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "turtle.png",4,1);
            bird = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(secondaryAtlas, activity, "bird.png",2,5);

            jumpArrow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "jump_arrow.png",2,1);
            downButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "down_button.png",2,1);
            shotButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mainAtlas, activity, "shot_button.png",2,1);
            dPad = BitmapTextureAtlasTextureRegionFactory.createFromAsset(controlsAtlas, activity, "d_pad.png");
            dpadButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(controlsAtlas, activity, "dpad_button.png",2,1);
            // The player sheet is 9 columns by 4 rows, giving 36 frames in one region.
            playerSprite = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(controlsAtlas, activity, "player_max.png",9,4);
            pauseButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(controlsAtlas, activity, "pause_button.png",2,1);
            arrow150 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(controlsAtlas, activity, "arrow_150.png",2,1);
            chain = BitmapTextureAtlasTextureRegionFactory.createFromAsset(enemyAtlas, activity, "chain.png");
            chain2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(enemyAtlas, activity, "chain2.png");
            bossBone = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(enemyAtlas, activity, "boss_bone.png",1,1);

            cactus = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(enemyAtlas, activity, "cactus.png",4,1);
            saw = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(enemyAtlas, activity, "saw.png",1,1);
            flagStand = BitmapTextureAtlasTextureRegionFactory.createFromAsset(controlsAtlas, activity, "flag_stand.png");
            flagWaving = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(enemyAtlas, activity, "flag_waving2.png",2,1);
            castleFireball = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(enemyAtlas, activity, "castle_fireball.png", 5,1);

            underBonusBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(underBonusAtlas, activity, "background_under_bonus.png");

            // All six builds share one try. If one atlas fails to build, the ones after it in this
            // block are neither built nor loaded, while those before it are already on the GPU.
            try {
                this.mainAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                        BitmapTextureAtlas>(0, 1, 1));
                this.mainAtlas.load();
                this.secondaryAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                        BitmapTextureAtlas>(0, 1, 1));
                this.secondaryAtlas.load();
                this.controlsAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                        BitmapTextureAtlas>(0, 1, 1));
                this.controlsAtlas.load();
                this.enemyAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                        BitmapTextureAtlas>(0, 1, 1));
                this.enemyAtlas.load();
                // Zero spacing and padding fit here because underBonusAtlas holds a single
                // background image.
                this.underBonusAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                        BitmapTextureAtlas>(0, 0, 0));
                this.underBonusAtlas.load();
                this.blocksAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                        BitmapTextureAtlas>(0, 1, 1));
                this.blocksAtlas.load();
            } catch (final TextureAtlasBuilderException e) {
                Debug.e(e);
            }
        } else {
            this.mainAtlas.load();
            this.secondaryAtlas.load();
            this.controlsAtlas.load();
        }

        // Picks the boss sheet by level band: up to 20 gives boss1 (5x2), 21 to 40 gives boss2, 41
        // to 60 gives boss3, and above 60 gives boss4 (4x4, 16 frames). Example: level 35 fails
        // the first test and passes the second, so boss2 is used. Zero or negative levels fall
        // into the first band.
        if (level <= 20) {
            boss = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bossAtlas, activity, "boss1.png",5,2);
        } else if (level > 20 && level <= 40) {
            boss = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bossAtlas, activity, "boss2.png",4,2);
        }  else if (level > 40 && level <= 60) {
            boss = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bossAtlas, activity, "boss3.png",4,2);
        }   else if (level > 60) {
            boss = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bossAtlas, activity, "boss4.png",4,4);
        }
        try {
            // bossAtlas is built and loaded on every call, unlike the atlases in the first-call
            // block. Its builder uses 1 pixel of source spacing and no padding.
            this.bossAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                    BitmapTextureAtlas>(0, 1, 0));
            this.bossAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }

        // backgroundIndex remembers which set the atlas already holds (7 castle, 1 desert, 2
        // rainforest, 4 wild west, 5 lava cave; 0 before any). A change clears the list, adds the
        // new sources and flags a rebuild.
        boolean backgroundUpdate = false;
        // The multiple-of-ten test comes first, so level 20 gets the castle image rather than
        // desert, and level 0 also counts as a castle level. Example: going from level 12 to 13
        // finds backgroundIndex already 1, so nothing is added and only a reload follows.
        if (level % 10 == 0) {
            if (backgroundIndex != 7) {
                backgroundRegions.clear();
                backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(scrollBackgroundAtlas, activity, "background_castle.png"));
                backgroundIndex = 7;
                backgroundUpdate = true;
            }
        } else if (level <= 20) {
            if (backgroundIndex != 1) {
                backgroundRegions.clear();
                backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(scrollBackgroundAtlas, activity, "background_desert1.png"));
                backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(scrollBackgroundAtlas, activity, "background_desert2.png"));
                backgroundIndex = 1;
                backgroundUpdate = true;
            }
        } else if (level > 20 && level <= 40) {
            if (backgroundIndex != 2) {
                backgroundRegions.clear();
                backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(scrollBackgroundAtlas, activity, "background_rainforest1.png"));
                backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(scrollBackgroundAtlas, activity, "background_rainforest2.png"));
                backgroundIndex = 2;
                backgroundUpdate = true;
            }
        } else if (level > 40 && level <= 60) {
            if (backgroundIndex != 4) {
                backgroundRegions.clear();
                backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(scrollBackgroundAtlas, activity, "background_wildwest1.png"));
                backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(scrollBackgroundAtlas, activity, "background_wildwest2.png"));
                backgroundIndex = 4;
                backgroundUpdate = true;
            }
        } else if (level > 60 && level <= 80) {
            if (backgroundIndex != 5) {
                backgroundRegions.clear();
                backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(scrollBackgroundAtlas, activity, "background_lavacave1.png"));
                backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(scrollBackgroundAtlas, activity, "background_lavacave2.png"));
                backgroundIndex = 5;
                backgroundUpdate = true;
            }
        }
        // A rebuild is needed only when new sources were added. Otherwise the existing packed
        // atlas is uploaded again, which also covers the case where it was unloaded between
        // levels.
        if (backgroundUpdate) {
            try {
                this.scrollBackgroundAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource,
                        BitmapTextureAtlas>(0, 0, 0));
                this.scrollBackgroundAtlas.load();
                Log.e("asd","loaded new back");

            } catch (final TextureAtlasBuilderException e) {
                Debug.e(e);
            }
        } else {
            Log.e("asd","old back");
            this.scrollBackgroundAtlas.load();
        }


    }
    /**
     * Written through the static setGameState. It stays null until a game scene registers itself.
     */
    public GameScene gameState;
}
