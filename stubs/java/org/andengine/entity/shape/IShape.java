// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.opengl.util.GLState;

/** An entity with a visible area (sprites, rectangles, lines, texts). */
public interface IShape extends IEntity {
	void onDraw(GLState glState, Camera camera);
}
