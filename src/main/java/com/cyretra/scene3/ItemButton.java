/*
 * Buy button for one store slot: a press opens a short tap window, and a release inside it either
 * starts the rewarded video or buys the item with coins. The slot's data comes from StoreScene's
 * parallel arrays, indexed by itemIndex. The coin count lives on the scene and is saved under
 * coinsCollectedGP in the scene's preferences, while unlock flags go to the preferences passed in.
 */
package com.cyretra.scene3;

import android.content.SharedPreferences;

import com.alljungleadventure.jupper.R;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class ItemButton extends ButtonSprite {
	
	final StoreScene storeScene;

	/**
	 * Preferences that receive the unlock flags; StoreScene passes its in_app_billing_prefs file
	 * here, not the file that holds coins.
	 */
	private SharedPreferences prefs;

    private boolean pressed = false;
    
    private int itemIndex;

    ItemButton(final StoreScene storeScene, final float pX, final float pY, final ITiledTextureRegion buyItem, final VertexBufferObjectManager vbo, int itemIndex, SharedPreferences prefs) {

        super(pX, pY, buyItem, vbo);

        this.storeScene = storeScene;
        
        this.itemIndex = itemIndex;

        this.prefs = prefs;
    }
    
    @Override
    public final boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        if (pSceneTouchEvent.isActionDown()) {

            pressed = true;
            
            storeScene.tapWindowOpen = true;
            
            // a release only counts as a tap within 0.3 seconds of the press; the timer is the
            // scene's, so an earlier press's timer is cancelled
            storeScene.clearUpdateHandlers();
        	storeScene.registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {

    			@Override
    			public final void onTimePassed(TimerHandler pTimerHandler) {  			   
    				storeScene.tapWindowOpen = false;
    			}
    		}));
    		
        } else if (pSceneTouchEvent.isActionUp() && this.pressed && storeScene.tapWindowOpen) {

            if (storeScene.game.soundBm != null)
                storeScene.game.soundBm.play();
            
            // A slot with a video tag never takes the coin path, so as StoreScene sets the arrays
            // up, slot 0's zero price and null unlock key are not read.
            if (storeScene.videoRewardTags[itemIndex] != null) {
            	
            	storeScene.game.activity.runOnUiThread(new AdRewardTask(this));
            	
            } else if (storeScene.coins >= storeScene.prices[itemIndex]) {
            
	            // Example: 250 coins buying slot 3 (price 250) leaves 0, saves it at once and sets
	            // the star flag; 150 coins on slot 1 (price 200) gets the no-coins toast instead.
	            storeScene.coins -= storeScene.prices[itemIndex];
	
	            storeScene.prefs.edit().putInt("coinsCollectedGP", storeScene.coins).apply();
	
	            storeScene.coinsText.setText((storeScene.game.activity.getString(R.string.coins) + " " + String.valueOf(storeScene.coins)));
	            
	            prefs.edit().putBoolean(storeScene.unlockKeys[itemIndex], true).apply();
	            
	            // A toast must be shown from the UI thread, so it is posted with runOnUiThread
	            // rather than shown from the touch handler.
	            storeScene.game.activity.runOnUiThread(new ToastTask(storeScene, storeScene.game.activity.getString(R.string.store_purchase_successfull)));

            } else {
            
            	storeScene.game.activity.runOnUiThread(new ToastTask(storeScene, storeScene.game.activity.getString(R.string.store_purchase_no_coins)));

            }

        } else if (pSceneTouchEvent.isActionOutside()) {

            this.pressed = false;

        } else if (pSceneTouchEvent.isActionCancel()) {

            this.pressed = false;

        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

    }

}
