/*
 * Robolectric tests of the application: one checks that constructing NativeHub with a context that
 * reports another package name throws, the other calls showInterstitial three times and uses the
 * ad's loaded state to tell whether it was shown.
 */
package com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The application: its package check and the interstitial shown on every second call. */
@RunWith(RobolectricTestRunner.class)
public class CoreAppTest {
	@Test
	public void nativeHubRefusesAnotherPackage() {
		Context app = RuntimeEnvironment.getApplication();
		// With the application's own context this must not throw, or the test fails before the
		// check below.
		new NativeHub(app);
		Context other = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.example.other";
			}
		};
		assertThrows(RuntimeException.class, () -> new NativeHub(other));
	}

	@Test
	public void interstitialShowsOnEverySecondCall() {
		CoreApp app = (CoreApp) RuntimeEnvironment.getApplication();
		InterstitialAd ad = ReflectionHelpers.getField(app, "interstitialAd");
		// Runs the work posted to the main Looper so the ad has finished loading before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ad.isLoaded());
		app.showInterstitial();
		assertFalse("first call shows the ad", ad.isLoaded());
		// Lets the ad load again, so the second call must find it loaded and leave it so.
		shadowOf(Looper.getMainLooper()).idle();
		app.showInterstitial();
		assertTrue("second call shows nothing", ad.isLoaded());
		app.showInterstitial();
		assertFalse("third call shows it again", ad.isLoaded());
	}
}
