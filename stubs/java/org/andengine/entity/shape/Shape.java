// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements IShape {
	/**
	 * The manager is dropped here; AndEngine's Shape keeps it.
	 */
	protected Shape(final float x, final float y, final float width, final float height, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height);
	}
}
