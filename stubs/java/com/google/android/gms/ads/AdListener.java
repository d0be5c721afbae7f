/*
 * Stand-in for Google Mobile Ads (play-services-ads, legacy API), written for this project from its calls: no ad service is contacted.
 */
package com.google.android.gms.ads;

/** Receives the events of an InterstitialAd. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
