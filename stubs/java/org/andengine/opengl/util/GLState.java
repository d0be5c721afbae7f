// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.opengl.util;

/** Nothing is drawn, so every GL state call is a no-op. */
public class GLState {
	public void enableDither() {
	}

	public void pushModelViewGLMatrix() {
	}

	public void popModelViewGLMatrix() {
	}

	public void translateModelViewGLMatrixf(final float x, final float y, final float z) {
	}
}
