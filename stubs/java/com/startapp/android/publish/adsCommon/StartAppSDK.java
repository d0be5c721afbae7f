/*
 * Stand-in for the StartApp SDK, written for this project from its calls: its calls do nothing visible.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
