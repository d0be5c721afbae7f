/*
 * Stand-in for Google Mobile Ads (play-services-ads, legacy API), written for this project from its calls: no ad service is contacted.
 */
package com.google.android.gms.ads.reward;

/** The reward passed to onRewarded; the project reads nothing from it. */
public interface RewardItem {
}
