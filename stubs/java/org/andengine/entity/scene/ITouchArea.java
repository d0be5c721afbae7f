// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/** Something a Scene can hit-test (scene coordinates) and hand touches to (local coordinates). */
public interface ITouchArea {
	boolean contains(float sceneX, float sceneY);

	float[] convertSceneCoordinatesToLocalCoordinates(float sceneX, float sceneY);

	boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY);
}
