/*
 * Shows the splash logo at (600, 352), starting at scale 0; after 0.2 s an elastic ease scales it
 * to 1.1 over 1.8 s. When the scene is resumed, it detaches and disposes the logo and then itself;
 * disposeScene does nothing.
 */
package com.cyretra.scene3;

import android.view.KeyEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseElasticOut;

import com.cyretra.core.SceneManager;
import com.cyretra.scene.BaseScene;

/**
 * Splash scene, displays the logo with an elastic scale-in
 */
public final class SplashScene extends BaseScene {

	private Sprite logoSprite;

	/**
	 * Creates the logo sprite and schedules its scale-in animation
	 */
	@Override
	public void createScene() {
		logoSprite = new Sprite(600, 352, resources.splashTexture,
				vertexBufferObjectManager) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		// The logo stays hidden at scale 0 until the timer starts the animation.
		logoSprite.setScale(0);

		// The timer callback runs once, after 0.2 s.
		registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// EaseElasticOut overshoots and settles at 1.1.
				logoSprite.registerEntityModifier(new ScaleModifier(1.8f, 0f,
						1.1f, EaseElasticOut.getInstance()));
			}
		}));

		this.attachChild(logoSprite);
	}

	/**
	 * @return Stage.ONE
	 */
	@Override
	public int getSceneId() {
		return SceneManager.Stage.ONE;
	}

	@Override
	public void disposeScene() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Disposes objects
	 */
	@Override
	public void onSceneResume() {
		// The logo is disposed before the scene detaches and disposes itself.
		logoSprite.detachSelf();
		logoSprite.dispose();
		this.detachSelf();
		this.dispose();
	}

}
