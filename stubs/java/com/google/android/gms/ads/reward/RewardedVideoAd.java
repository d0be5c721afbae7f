/*
 * Stand-in for Google Mobile Ads (play-services-ads, legacy API), written for this project from its calls: no ad service is contacted.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** The rewarded video; MobileAds.getRewardedVideoAdInstance gives one. */
public interface RewardedVideoAd {

    void loadAd(String adUnitId, AdRequest adRequest);

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void show();
}
