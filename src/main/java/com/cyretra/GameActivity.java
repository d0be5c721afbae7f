/*
 * Hosts the AndEngine game: it configures a fixed-landscape 1200x704 camera and a 60 fps engine,
 * hands resource setup to ResourceManager and scene creation to SceneManager, and layers an ad
 * container over the render surface. AndEngine calls onCreateEngineOptions, onCreateEngine,
 * onCreateResources, onCreateScene and onPopulateScene in that order, so resources exist before
 * scenes are built. Lifecycle methods keep the game in step with the activity: pausing mutes audio
 * and pauses the shared game state, and resuming restores the saved volumes and resumes it.
 * Immersive full-screen flags are reapplied on focus, on resume and on every system UI change.
 */
package com.cyretra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alljungleadventure.jupper.R;
import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.security.MessageDigest;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity {

	private BoundCamera camera;
	private LinearLayout.LayoutParams shareButtonParams;
	private ImageButton shareButton;
	private FrameLayout adContainer;
	private AdView adView;

	@Override
	public synchronized void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive sticky mode needs API 19; the flags are lost when the window loses focus, so
		// they are set again each time it regains focus.
		if (hasFocus && Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getString(R.string.app_name);
		SharedPreferences prefs = getSharedPreferences("play_games", Context.MODE_PRIVATE);

		if (Build.VERSION.SDK_INT >= 19) {
			// Re-hides the system bars whenever their visibility changes, e.g. after the user
			// swipes them in.
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public final void onSystemUiVisibilityChange(int i) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			});
		}
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Caps engine updates at 60 per second regardless of the display rate.
		return new LimitedFPSEngine(pEngineOptions, 60);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		PackageInfo info;
		try {
			// Computes the SHA digest of each signing certificate and logs it in Base64; any
			// failure is ignored and does not affect the engine options.
			info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
		}

		// The game world is 1200x704 units. Bounds are off, so the camera can move freely, and
		// FillResolutionPolicy stretches this view to the whole screen without letterboxing.
		camera = new BoundCamera(0, 0, 1200, 704);
		camera.setBoundsEnabled(false);
		EngineOptions eo = new EngineOptions(
				true,
				ScreenOrientation.LANDSCAPE_FIXED,
				new FillResolutionPolicy(),
				camera);
		// Option setup failures are swallowed, so the engine still starts with defaults for
		// whatever was not applied.
		try {
			eo.getAudioOptions().setNeedsMusic(true);
			eo.getAudioOptions().setNeedsSound(true);
			eo.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
			eo.getTouchOptions().setNeedsMultiTouch(true);
			eo.getRenderOptions().setDithering(true);
		} catch (Exception e) {
		}
		return eo;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key disposes the current scene instead of closing the activity directly, and
		// other keys go to the scene. Exceptions, such as having no current scene yet, are
		// ignored, and the method always returns false.
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SceneManager.getInstance().getCurrentScene().disposeScene();
			} else {
				SceneManager.getInstance().getCurrentScene().onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Muting here pairs with onResume, which restores the saved levels.
			mEngine.getMusicManager().setMasterVolume(0);
			mEngine.getSoundManager().setMasterVolume(0);
		} catch (Exception e) {
		}
		// Pauses only a game that exists, is neither finished nor stopped, and is not already
		// paused, so an in-game pause is not applied twice.
		if (ResourceManager.getInstance().gameState != null) {
			if (!ResourceManager.getInstance().gameState.finished) {
				if (!ResourceManager.getInstance().gameState.stopped) {
					if (!ResourceManager.getInstance().isPaused) {
						ResourceManager.getInstance().gameState.pause();
					}
				}
			}
		}
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		// When nothing is saved, music defaults to 0.25 and effects to 1.0.
		SharedPreferences prefs = getSharedPreferences("sound", Context.MODE_PRIVATE);

		try {
			mEngine.getMusicManager().setMasterVolume(prefs.getFloat("sound_music", 0.25f));
			mEngine.getSoundManager().setMasterVolume(prefs.getFloat("sound_effects", 1.0f));
		} catch (Exception e) {
		}
		// A level that has ended stays stopped; the scene callback is told about the resume either
		// way.
		if (ResourceManager.getInstance().gameState != null)
			if (!ResourceManager.getInstance().levelEnded)
				ResourceManager.getInstance().gameState.resume();
		if (ResourceManager.getInstance().callback != null)
			ResourceManager.getInstance().callback.onSceneResume();
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback callBack) throws IOException {
		// Sets up the shared ResourceManager with the engine, camera and buffer manager; AndEngine
		// calls this before onCreateScene.
		ResourceManager.init(mEngine, this, camera, getVertexBufferObjectManager());
		callBack.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback callBack) throws IOException {
		SceneManager.getInstance().createScene(callBack);
	}

	@Override
	public void onPopulateScene(Scene scene, IGameInterface.OnPopulateSceneCallback callBack) throws IOException {
		mEngine.registerUpdateHandler(new FPSLogger());
		final GameActivity activity = this;
		// One-shot 2-second timer (autoReset false) that removes itself and then asks SceneManager
		// to load the remaining resources, so that work starts two seconds after the scene is
		// populated.
		mEngine.registerUpdateHandler(new TimerHandler(2.0f, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				activity.mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().loadResources();
			}
		}));
		callBack.onPopulateSceneFinished();
	}

	@Override
	protected void onDestroy() {
		adView = null;
		// Ends the whole process, so static state such as the ResourceManager and SceneManager
		// singletons starts fresh on the next launch.
		System.exit(0);
		super.onDestroy();
	}

	public final void clearAdView() {
		adView = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * May be called from any thread because the change is posted to the UI thread. Showing needs a
	 * connected active network, and without one the container keeps its current state; hiding
	 * always applies.
	 */
	public final void setAdVisible(final boolean visible) {
		final GameActivity activity = this;
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if (visible) {
					ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo mWifi = connManager.getActiveNetworkInfo();
					boolean isConnect = false;
					if (mWifi != null && mWifi.isConnected()) {
						isConnect = true;
					}
					if (isConnect) {
						activity.adContainer.setVisibility(View.VISIBLE);
					}
				} else {
					if (activity.adContainer.getVisibility() != View.GONE) {
						activity.adContainer.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);

		// The surface keeps AndEngine's own layout params inside a full-screen FrameLayout, which
		// draws the ad container on top of it.
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) BaseGameActivity.createSurfaceViewLayoutParams());
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Margins are given in dp and converted to pixels; at density 2.0 the container sits 30 px
		// from the left and 14 px from the top.
		int width = (int) (15 * displaymetrics.density);
		int marginTop = (int) (7 * displaymetrics.density);
		adContainer = new FrameLayout(this);
		FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adContainerParams.gravity = Gravity.LEFT;
		adContainerParams.leftMargin = width;
		adContainerParams.topMargin = marginTop;
		LinearLayout shareLayout = new LinearLayout(this);
		shareLayout.setOrientation(LinearLayout.VERTICAL);
		shareLayout.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams shareLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		shareLayoutParams.gravity = Gravity.LEFT;
		shareLayoutParams.leftMargin = 0;
		shareLayoutParams.topMargin = (int) (8 * displaymetrics.density);
		adContainer.addView(shareLayout);
		shareButton = new ImageButton(this);
		shareButtonParams = new LinearLayout.LayoutParams(0, 0);
		shareButtonParams.topMargin = (int) (8 * displaymetrics.density);
		shareButton.setImageResource(R.drawable.share_button);
		shareButton.setBackgroundColor(Color.TRANSPARENT);
		shareButton.setScaleType(ImageView.ScaleType.FIT_START);
		shareButton.setPadding(0, 0, (int) (4 * displaymetrics.density), (int) (4 * displaymetrics.density));
		// Sends a text/plain ACTION_SEND message with a store link built from the running package
		// name.
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mailIntent = new Intent();
				mailIntent.setAction(Intent.ACTION_SEND);
				mailIntent.putExtra(Intent.EXTRA_TEXT, "I played this game on Android.\n" +
						"It's great adventurer with lots of levels and features.\nTry it now!" +
						"\n\nDownload from:\n" +
						"https://play.google.com/store/apps/details?id=" +getPackageName());
				mailIntent.setType("text/plain");
				startActivity(mailIntent);
			}
		});

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adContainer, adContainerParams);
		// Starts hidden; in this code only setAdVisible shows it.
		adContainer.setVisibility(View.GONE);
		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}

}
