// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine.options.resolutionpolicy;

/** Stretches the camera over the whole view (both axes scaled independently). */
public class FillResolutionPolicy implements IResolutionPolicy {
	public FillResolutionPolicy() {
	}
}
