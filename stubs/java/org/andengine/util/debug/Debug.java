// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.util.debug;

import android.util.Log;

/** Logging under the tag "AndEngine". */
public final class Debug {
	private static final String TAG = "AndEngine";

	public static void d(final String message) {
		Log.d(TAG, message);
	}

	public static void e(final Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable), throwable);
	}
}
