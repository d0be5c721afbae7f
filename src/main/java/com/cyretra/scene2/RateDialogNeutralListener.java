/*
 * Handles "Never" on the rate prompt by committing gameRated as true, so show() stops posting the
 * prompt.
 */
package com.cyretra.scene2;

import android.content.DialogInterface;

final class RateDialogNeutralListener implements DialogInterface.OnClickListener {
	private RateDialog dialogOwner;
	RateDialogNeutralListener(RateDialog r) {
		dialogOwner=r;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialogOwner.preferences.edit().putBoolean("gameRated", true).commit();
		
	}
	
}
