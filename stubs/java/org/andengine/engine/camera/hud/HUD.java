// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/** A scene fixed to the camera; the camera updates it and the engine gives it touches first. */
public class HUD extends CameraScene {
	public HUD() {
		setBackgroundEnabled(false);
	}
}
