// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/**
 * A scene laid out in camera coordinates (0..camera width, 0..camera height, y up), not
 * scrolled with the camera: touches arriving in scene coordinates are shifted by the camera's
 * bottom-left corner while this scene (and its child scenes) handle them.
 */
public class CameraScene extends Scene {
	protected Camera camera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(final Camera camera) {
		this.camera = camera;
	}

	public void setCamera(final Camera camera) { this.camera = camera; }

	@Override
	public boolean onSceneTouchEvent(final TouchEvent sceneTouchEvent) {
		if (camera == null) {
			return super.onSceneTouchEvent(sceneTouchEvent);
		}
		final float sceneX = sceneTouchEvent.getX(), sceneY = sceneTouchEvent.getY();
		sceneTouchEvent.set(sceneX - camera.getXMin(), sceneY - camera.getYMin());
		try {
			return super.onSceneTouchEvent(sceneTouchEvent);
		} finally {
			sceneTouchEvent.set(sceneX, sceneY);
		}
	}
}
