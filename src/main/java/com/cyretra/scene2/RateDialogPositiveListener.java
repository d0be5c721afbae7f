package com.cyretra.scene2;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cyretra.core.ResourceManager;

final class RateDialogPositiveListener implements DialogInterface.OnClickListener {
	private RateDialog dialogOwner;
	RateDialogPositiveListener(RateDialog rateDialog) {
		dialogOwner=rateDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
				// The flag is committed before the launch, so the prompt stays off even when no
				// store app can open the link.
				dialogOwner.preferences.edit().putBoolean("gameRated", true).commit();
				try {
					ResourceManager.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW,
				            Uri.parse("market://details?id=" + ResourceManager.getInstance().activity.getPackageName())));
				} catch (ActivityNotFoundException e) {
					// No app-store application on the device: the dialog just closes.
				}
	}

}
