/*
 * Shows a long Android toast with the given message over the game's activity, and is run on the UI
 * thread.
 */
package com.cyretra.scene3;

import android.widget.Toast;

final class ToastTask implements Runnable {

	private String message;
	private StoreScene store;
	
	ToastTask(final StoreScene store, final String message) {
		this.store = store;
		this.message = message;
	}

	@Override
	public void run() {

		Toast.makeText(store.game.activity, message, Toast.LENGTH_LONG).show();

	}

}
