// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	private final Camera camera;
	private final AudioOptions audioOptions = new AudioOptions();
	private final TouchOptions touchOptions = new TouchOptions();
	private final RenderOptions renderOptions = new RenderOptions();

	/**
	 * Only the camera is kept here, while AndEngine also keeps the orientation and resolution
	 * policy.
	 */
	public EngineOptions(final boolean fullscreen, final ScreenOrientation screenOrientation, final IResolutionPolicy resolutionPolicy, final Camera camera) {
		this.camera = camera;
	}

	public Camera getCamera() { return camera; }
	public AudioOptions getAudioOptions() { return audioOptions; }
	public TouchOptions getTouchOptions() { return touchOptions; }
	public RenderOptions getRenderOptions() { return renderOptions; }

	public EngineOptions setWakeLockOptions(final WakeLockOptions wakeLockOptions) {
		return this;
	}
}
