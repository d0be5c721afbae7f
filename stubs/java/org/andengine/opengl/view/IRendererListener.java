// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.opengl.view;

import org.andengine.opengl.util.GLState;

/** Told when the (imaginary) GL surface exists and when its size changes. */
public interface IRendererListener {
	void onSurfaceCreated(GLState glState);

	void onSurfaceChanged(GLState glState, int width, int height);
}
