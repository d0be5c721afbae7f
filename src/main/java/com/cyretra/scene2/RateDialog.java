/*
 * Shows the rate prompt as an Android AlertDialog, run as a Runnable so show() can post it to the
 * UI thread. "OK" and "Never" both store gameRated through their listeners, while "Later" only
 * sets the rateLater field on ResourceManager.
 */
package com.cyretra.scene2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.alljungleadventure.jupper.R;
import com.cyretra.core.ResourceManager;

final class RateDialog implements Runnable{
	private LevelCompleteScene scene;
	/**
	 * Package-visible so both listeners write gameRated into the same preferences that show()
	 * reads it from.
	 */
	final SharedPreferences preferences;
	
	RateDialog(LevelCompleteScene levelCompleteScene, SharedPreferences sharedPreferences) {
		this.scene=levelCompleteScene;
		this.preferences=sharedPreferences;
	}

	@Override
	public final void run() {
		AlertDialog.Builder alert = new AlertDialog.Builder(scene.activity); 
		alert.setMessage(ResourceManager.getInstance().activity.getString(R.string.rate));
		// "Later" sets rateLater, and show() skips the prompt while rateLater is set.
		alert.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				ResourceManager.getInstance().rateLater=true;
			}
		});
		alert.setPositiveButton("OK",  new RateDialogPositiveListener(this));
		alert.setNeutralButton("Never",  new RateDialogNeutralListener(this));
		alert.show();
		
	}

}
