/*
 * Supplies the ad unit and app ids. Each getter pairs an encoded string returned by native-lib
 * with the key that native-lib also returns, and decodes it through KeyedCipher. The library loads
 * in the static initializer, so the native methods are bound before any constructor runs, and
 * every instance first passes the package-name check.
 */
package com;

import android.content.Context;

import com.lorrivel.impl.KeyedCipher;

public class NativeHub {

    static {
        System.loadLibrary("native-lib");
    }

    // The native library reports the package it was built for; refuse to run under any other
    public NativeHub(Context context) {
        if (!context.getPackageName().equals(packageName(context))) {
            throw new RuntimeException("Unfortunately JNI failed was occurred!");
        }
    }

    public native String packageName(Context context);

    public native String adRewardVideo(Context context);

    public native String adInterstitial(Context context);

    public native String keyDesText(Context context);

    public native String startAppId(Context context);

    public String getAdRewardVideo(Context context) {
        // Key comes first and text second, matching the KeyedCipher constructor.
        KeyedCipher cipher = new KeyedCipher(keyDesText(context), adRewardVideo(context));
        return cipher.decrypt();
    }

    public String getAdInterstitial(Context context) {
        KeyedCipher cipher = new KeyedCipher(keyDesText(context), adInterstitial(context));
        return cipher.decrypt();
    }

    public String getStartAppId(Context context) {
        KeyedCipher cipher = new KeyedCipher(keyDesText(context), startAppId(context));
        return cipher.decrypt();
    }

}
