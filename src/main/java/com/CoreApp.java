/*
 * Application-wide ad and reward control. On start it loads an AdMob interstitial and sets up the
 * rewarded-video and StartApp SDKs, taking every ad unit and app id from NativeHub. Screens call
 * showInterstitial to show a full-screen ad on alternate calls, and showRewardedVideo to offer a
 * coin video at most once per 30 minutes. The reward time is shared through default
 * SharedPreferences under prefKey: RewardedAdListener writes it when a reward is granted and
 * minutesSinceLastCoin reads it back, so both must keep the same key and date pattern.
 */
package com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CoreApp extends Application {

    /**
     * Alternates between 0 and 1; an ad is attempted only when it is 0.
     */
    private int adCounter = 0;
    private InterstitialAd interstitialAd;
    RewardedVideoAd rewardedVideoAd;
    CoinListener coinListener;
    /**
     * Preference key holding the last reward time as "MM/dd/yyyy HH:mm:ss"; RewardedAdListener
     * writes it and minutesSinceLastCoin parses it.
     */
    String prefKey = "preftimepref";

    @Override
    public void onCreate() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(new NativeHub(this).getAdInterstitial(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next interstitial as soon as one is dismissed, so a loaded ad is
                // usually ready for the next showInterstitial turn.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                super.onAdClosed();
            }
        });
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        StartAppSDK.init(this, new NativeHub(this).getStartAppId(this), false);
        StartAppAd.disableSplash();
        super.onCreate();
    }

    /**
     * Counts every call but tries an ad only on calls 1, 3, 5 and so on; when no AdMob
     * interstitial has loaded yet, a StartApp ad is shown instead.
     */
    public final void showInterstitial() {
        if (adCounter == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                StartAppAd.showAd(this);
            }
        }
        // Wraps the counter back to 0 on the second call: 0 shows and becomes 1, then 1 skips and
        // becomes 2, which resets to 0.
        adCounter++;
        if (adCounter == 2)
            adCounter = 0;
    }

    /**
     * Gated by the 30-minute window: with 12 minutes since the last reward the user is told to
     * wait 18 more, while no stored time (1000) lets the request through.
     */
    public final void showRewardedVideo(Activity activity) {
        if (minutesSinceLastCoin() >= 30) {
            boolean isConnect = false;
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any active network counts as online here, whether or not it is connected.
            if (conMgr.getActiveNetworkInfo() != null)
                isConnect = true;
            if (!isConnect) {
                Toast.makeText(this, "Video reward not available, please check your internet connections!", Toast.LENGTH_SHORT).show();
            } else {
                // The load starts first; the non-cancelable dialog blocks the activity until
                // RewardedAdListener dismisses it on load, failure or any later event, and shows
                // the ad once loaded.
                rewardedVideoAd.loadAd(new NativeHub(this).getAdRewardVideo(this), new AdRequest.Builder().build());
                final ProgressDialog dialog = ProgressDialog.show(activity, "Loading video...", "Please wait ...", true);
                dialog.setCancelable(false);
                dialog.show();
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedAdListener(this, dialog));
            }
        } else {
            Toast.makeText(this, "Please wait for next " + (30 - minutesSinceLastCoin()) + " minutes!", Toast.LENGTH_SHORT).show();
        }
    }

    // Minutes since the last reward; 1000 when none is stored, it cannot be parsed, or it is an hour or more ago
    @SuppressLint("SimpleDateFormat")
    private long minutesSinceLastCoin() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String output = preferences.getString(prefKey, "kosong");
        if (!output.equals("kosong")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date cdd = new Date();
            long blnAde = 0, varJam = 10000, varMin = 1000;
            try {
                // Round-tripping the current time through the pattern drops milliseconds, so both
                // dates are compared at whole-second precision.
                cdd = dateFormat.parse(dateFormat.format(cdd));
                Date cddlastCekDate = dateFormat.parse(output);
                long diff = cdd.getTime() - cddlastCekDate.getTime();
                long seconds = diff / 1000;
                // Only the minute part within the hour is kept; e.g. 4,500 seconds gives varMin 15
                // and varJam 1, so the hour check below makes the result 1000 rather than 15.
                varMin = seconds / 60 % 60;
                varJam = (seconds / 60 / 60 % 24);
                if (varJam > 0)
                    blnAde = 1;
                long varHari = (seconds / 60 / 60 / 24);
                if (varHari > 0)
                    blnAde = 1;
            } catch (ParseException e) {
                e.printStackTrace();
                return 1000;
            }
            if (blnAde == 1) {
                return 1000;
            } else {
                return varMin;
            }
        } else {
            return 1000;
        }
    }

    public final void setCoinListener(CoinListener coinListener) {
        this.coinListener = coinListener;
    }

    /**
     * Registered through setCoinListener; RewardedAdListener calls it with 40 after each reward,
     * and nothing is called while no listener is set.
     */
    public interface CoinListener {
        void onCoinsAdded(int coins);
    }
}
