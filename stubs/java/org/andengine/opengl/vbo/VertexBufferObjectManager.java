// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.opengl.vbo;

/** Holds nothing: no vertex buffers exist without GL. */
public class VertexBufferObjectManager {
	public VertexBufferObjectManager() {
	}
}
