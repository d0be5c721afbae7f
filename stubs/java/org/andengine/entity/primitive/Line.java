// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A line from (x1, y1) to (x2, y2) in parent coordinates. As an entity it is the box spanned by
 * the two points, centred between them.
 */
public class Line extends Shape {
	/**
	 * lineWidth is ignored in this stub; AndEngine's Line keeps it as its drawn width.
	 */
	public Line(final float x1, final float y1, final float x2, final float y2, final float lineWidth, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(0, 0, 0, 0, vertexBufferObjectManager);
		setPosition(x1, y1, x2, y2);
	}

	public void setPosition(final float x1, final float y1, final float x2, final float y2) {
		super.setPosition((x1 + x2) * 0.5f, (y1 + y2) * 0.5f);
		setSize(Math.abs(x2 - x1), Math.abs(y2 - y1));
	}
}
