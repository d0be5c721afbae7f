/*
 * Builds a horizontally scrollable store overlay that is shown as a child of a parent scene. Item
 * slots are laid out from six parallel arrays indexed the same way, and each slot gets an
 * ItemButton that carries its index. The constructor pauses the game, loads the coin count from
 * the play_games preferences and registers itself as the game's open store; StoreBackButton
 * reverses this. Dragging moves only the item container, clamped between minScrollX and
 * maxScrollX, while the background, coin label and back button stay in place.
 */
package com.cyretra.scene3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alljungleadventure.jupper.R;
import com.cyretra.core.ResourceManager;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public final class StoreScene extends Scene {

	private Activity activity = ResourceManager.getInstance().activity;
	/**
	 * Set by ItemButton on a press and cleared by its 0.3-second timer; a release buys only while
	 * this is still true.
	 */
	boolean tapWindowOpen = true;
	
	BoundCamera camera;

    private VertexBufferObjectManager vbom;
    
    Text coinsText;
    
    Scene parentScene;
    
    boolean hudMode;
    
    private int slotIndex;
    
    ResourceManager game;
    
    private String[] itemNames;
    
    private String[] priceLabels;
    
    /**
     * A non-null entry marks a slot as the rewarded-video offer instead of a coin purchase; the
     * array's length also sets how many slots the constructor walks.
     */
    String[] videoRewardTags;
    
    private int[] tileIndices;
    
    int[] prices;
    
    /**
     * Keys of boolean flags set to true on purchase in the in_app_billing_prefs file; the entry is
     * null for the video slot.
     */
    String[] unlockKeys;
    
    Music backgroundMusic;
    
    SharedPreferences prefs;
    
    /**
     * Current coin count, loaded at construction and written back to coinsCollectedGP after each
     * change made by ItemButton or AdRewardTask.
     */
    int coins;
    
    private Entity itemContainer;
    
    /**
     * X of the last touch-down; 0 means no drag is active, so moves are ignored, and a press at
     * exactly x 0 never starts a drag.
     */
    private float touchDownX;
    
    private float dragStartX;
    
    private float scrollX;
    
    /**
     * Rightmost allowed container x: the container's x when it was created.
     */
    private float maxScrollX = 0;
    
    /**
     * Leftmost allowed container x, derived from the last slot placed.
     */
    private float minScrollX;
    
    private boolean videoOnly;
    
    /**
     * Constructing the scene pauses the game and registers itself as game.openStoreScene; StoreBackButton
     * undoes both when the store is closed.
     */
    public StoreScene(final BoundCamera camera,
                      final ResourceManager game,
                      final VertexBufferObjectManager vbom,
                      final Scene parentScene,
                      final Engine mEngine,
                      boolean hudMode,
                      int slotIndex,
                      Music backgroundMusic,
                      boolean videoOnly) {
    	
        itemNames = new String[]{
        		
                activity.getString(R.string.store_20_coins),
                activity.getString(R.string.store_strawberry),
                activity.getString(R.string.store_lollipop),
                activity.getString(R.string.store_shield),
                activity.getString(R.string.store_show_hidden)
                
        };

        priceLabels = new String[]{
                activity.getString(R.string.store_free),
                activity.getString(R.string.store_200_coins),
                activity.getString(R.string.store_300_coins),
                activity.getString(R.string.store_250_coins),
                activity.getString(R.string.store_300_coins)
         
        };
        
        videoRewardTags = new String[]{
        		
                "WATCH_VIDEO_REWARDED",
                null,
                null,
                null,
                null

        };

        tileIndices = new int[]{8, 1, 2, 3, 4};

        prices = new int[]{0, 200, 300, 250, 300};

        unlockKeys = new String[]{
                null,
                "mushroom",
                "flower",
                "star",
                "hidden_block"
        };

        touchDownX = 0;
        
        this.hudMode = hudMode;
        
        this.camera = camera;
        
        this.game = game;

        this.vbom = vbom;
        
        this.parentScene = parentScene;
        
        this.slotIndex = slotIndex;
        
        this.backgroundMusic = backgroundMusic;
        
        game.isPaused = true;
        
        // Coins are kept here, while unlock flags go to the separate in_app_billing_prefs file
        // opened below; that local prefs variable shadows this field.
        this.prefs = ResourceManager.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
            
        coins = this.prefs.getInt("coinsCollectedGP", 0);

        this.videoOnly = videoOnly;
        
        SharedPreferences prefs = game.activity.getSharedPreferences("in_app_billing_prefs", 0);

        itemContainer = new Entity(this.getX(), this.getY());
        
        maxScrollX = itemContainer.getX();
        
        // Offsets the scene from the camera centre by 600 and 352, so scene x 600, where the coin
        // label and back button sit, lands on the camera's centre x.
        this.setPosition(this.camera.getCenterX() - 600, this.camera.getCenterY() - 352);

        setBackgroundEnabled(false);

        // The 5000-wide background is shifted per slotIndex below; its preDraw override turns on
        // dithering while it is drawn.
        final Sprite loadingSprite = new Sprite(2475, 352, 5000, 730, game.loadingBackground, vbom) {

        	@Override
        	protected final void preDraw(GLState pGLState, Camera pCamera) {
        		super.preDraw(pGLState, pCamera);
        		pGLState.enableDither();
        	}
        };
        
        this.attachChild(loadingSprite);

        this.attachChild(itemContainer);
        
        // AndEngine sizes a Text's buffer from its initial string, so the long placeholder
        // reserves room for longer counts before setText shows the real one.
        coinsText = new Text(600, 650, game.font2, (game.activity.getString(R.string.coins) + " XXXXXXXXXXXXXXXXX" + String.valueOf(coins)), game.vboManager);
        coinsText.setText((game.activity.getString(R.string.coins) + " " + String.valueOf(coins)));
		this.attachChild(coinsText);
        
        // Each slotIndex moves the background 1250 further left: 0 gives 2475, 1 gives 1225, 2
        // gives -25, and any other value, negatives included, gives -1275.
        if (this.slotIndex == 0) {
        	loadingSprite.setX(2475);
        } else if (this.slotIndex == 1) {
        	loadingSprite.setX(1225);
        } else if (this.slotIndex == 2) {
        	loadingSprite.setX(-25);
        } else {
        	loadingSprite.setX(-1275);
        }

        // i counts only the slots actually shown, so skipped slots leave no gaps; frame x is
        // i*260+150, giving 150, 410, 670, 930 and 1190 when all five are shown.
        int i = 0;

        boolean isLoaded = this.game.loaded;

        for(int j = 0; j < videoRewardTags.length; j++) {
        	
        	// in video-only mode just the rewarded video item is shown
        	if (videoOnly && (videoRewardTags[j] == null || !videoRewardTags[j].equals("WATCH_VIDEO_REWARDED"))) {
        		continue;
        	}
        	
        	boolean isLoaded2 = this.game.loaded;

        	final Rectangle itemFrame = new Rectangle(i * 260 + 150, 400, 220, 400, vbom);
            itemFrame.setColor(Color.BLACK);
            itemFrame.setAlpha(0.5f);
            
            i++;

            this.itemContainer.attachChild(itemFrame);

            final TiledSprite itemIcon = new TiledSprite(itemFrame.getWidth() / 2f, itemFrame.getHeight() / 6f * 4f, game.storeIcons, vbom);
            itemIcon.setCurrentTileIndex(tileIndices[j]);
            itemIcon.setScale(1.4f);
            itemFrame.attachChild(itemIcon);

            final Text name = new Text(itemFrame.getWidth() / 2f, itemFrame.getHeight() / 8f * 7f, game.font2, itemNames[j], new TextOptions(HorizontalAlign.CENTER), vbom);
            name.setScale(0.7f);
            itemFrame.attachChild(name);

            final Text description = new Text(itemFrame.getWidth() / 2f, itemFrame.getHeight() / 8f * 3f, game.font2, priceLabels[j], new TextOptions(HorizontalAlign.CENTER), vbom);
            description.setScale(0.7f);
            itemFrame.attachChild(description);

            // Passing j, not i, ties the button to its array entry even when earlier slots were
            // skipped.
            ItemButton buyButton = new ItemButton(this, itemFrame.getWidth() / 2f, itemFrame.getHeight() / 8f, game.buyButton, vbom, j, prefs);

            this.registerTouchArea(buyButton);
            
            itemFrame.attachChild(buyButton);
            
            // leftmost scroll position so the last item stays visible
            minScrollX = -(itemFrame.getX() - 1200 + 150);

        }
 
        final ButtonSprite backButton = new StoreBackButton(this, 600, 85, game.cancelButton, vbom);
 
        backButton.setScale(0.7f);
        
        this.registerTouchArea(backButton);
        
        this.attachChild(backButton);

        game.openStoreScene = this;
        
        // With binding on action-down, later moves and the release keep going to the touch area
        // that got the press, even after the finger leaves it.
        setTouchAreaBindingOnActionDownEnabled(true);
        
    }
    
    /**
     * Each move sets the container to its drag-start x plus the finger's offset since touch-down,
     * clamped so rightward drags stop at maxScrollX and leftward ones at minScrollX. Example with
     * all five slots: minScrollX is -(1190-1200+150) = -140, so dragging 200 pixels left from x 0
     * gives -200, which is clamped to -140.
     */
    @Override
    public final boolean onSceneTouchEvent(TouchEvent event) {
        
    	if (event.isActionDown()) {
            touchDownX = event.getX();
            dragStartX = itemContainer.getX();
        } else if (event.isActionUp()) {
            touchDownX = 0;
        } else if (event.isActionMove() && touchDownX > 0) {

            scrollX = dragStartX - (touchDownX - event.getX());


            if (scrollX >= dragStartX) {

            	if (scrollX <= maxScrollX) {
            		itemContainer.setX(scrollX);
            	} else {
            		itemContainer.setX(maxScrollX);
            	}

            } else if (scrollX >= minScrollX) {
            	itemContainer.setX(scrollX);
            } else {
            	itemContainer.setX(minScrollX);
            }
        }

        // Passing the event on lets the registered touch areas, such as the buy and back buttons,
        // still receive it.
        return super.onSceneTouchEvent(event);

    }
}
