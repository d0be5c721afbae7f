/*
 * Runs on the UI thread to start a rewarded video, installing the coin listener on the application
 * first so it is in place before any reward arrives.
 */
package com.cyretra.scene3;

import com.CoreApp;
import com.alljungleadventure.jupper.R;

final class AdRewardTask implements Runnable {
	
	private final ItemButton itemButton;
	
	AdRewardTask(final ItemButton itemButton) {
		this.itemButton = itemButton;
	}
	
	@Override
	public final void run() {
		
        CoreApp coreApp = (CoreApp) itemButton.storeScene.game.activity.getApplication();
        coreApp.setCoinListener(new CoreApp.CoinListener() {
			
			@Override
			public void onCoinsAdded(int amount) {
				
				// Each callback credits a fixed 40 coins, then refreshes the label and the saved
				// count as a purchase does.
				itemButton.storeScene.coins += 40;

				itemButton.storeScene.coinsText.setText((itemButton.storeScene.game.activity.getString(R.string.coins) + " " + String.valueOf(itemButton.storeScene.coins)));
				itemButton.storeScene.prefs.edit().putInt("coinsCollectedGP", itemButton.storeScene.coins).apply();

			}
		});
		
        coreApp.showRewardedVideo(itemButton.storeScene.game.activity);
		
	}
	
}
