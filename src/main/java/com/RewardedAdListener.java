/*
 * Receives AdMob callbacks for one rewarded-video request made by CoreApp.showRewardedVideo and
 * owns the loading dialog shown for it. Every callback except completion dismisses the dialog if
 * it is still up, so the dialog closes on whichever event arrives first.
 */
package com;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.SimpleDateFormat;
import java.util.Date;

final class RewardedAdListener implements RewardedVideoAdListener {

    private CoreApp app;
    private ProgressDialog progressDialog;

    RewardedAdListener(CoreApp app, ProgressDialog progressDialog) {
        this.app = app;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Shows the ad through the CoreApp instance that requested it, as soon as loading
        // finishes.
        app.rewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Stores the current time in the same pattern CoreApp parses; this starts the 30-minute
        // wait before the next video is offered.
        preferences.edit().putString(app.prefKey, new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date())).apply();
        Toast.makeText(app, "Coin successfully added", Toast.LENGTH_SHORT).show();
        if (app.coinListener != null) {
            // Fixed grant of 40 coins per reward, whatever the RewardItem says; skipped when no
            // listener is registered.
            app.coinListener.onCoinsAdded(40);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Shows the connectivity message for any load error code.
        Toast.makeText(app, "Video reward not available, please check your internet connections!", Toast.LENGTH_SHORT).show();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {}
}
