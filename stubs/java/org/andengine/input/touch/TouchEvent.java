// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * A touch in scene coordinates (y up). Scenes shift it into their own coordinates while they
 * dispatch it (CameraScene: camera coordinates), see setX/setY.
 */
public class TouchEvent {
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_CANCEL = 3;
	public static final int ACTION_OUTSIDE = 4;

	private float x, y;
	private final int action;
	private final int pointerID;

	/**
	 * The MotionEvent is dropped. AndEngine's TouchEvent keeps it for getMotionEvent(), which this
	 * stub lacks.
	 */
	public TouchEvent(final float x, final float y, final int action, final int pointerID, final MotionEvent motionEvent) {
		this.x = x;
		this.y = y;
		this.action = action;
		this.pointerID = pointerID;
	}

	public float getX() { return x; }
	public float getY() { return y; }

	public void set(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	public int getAction() { return action; }
	public int getPointerID() { return pointerID; }
	public boolean isActionDown() { return action == ACTION_DOWN; }
	public boolean isActionUp() { return action == ACTION_UP; }
	public boolean isActionMove() { return action == ACTION_MOVE; }
	public boolean isActionCancel() { return action == ACTION_CANCEL; }
	public boolean isActionOutside() { return action == ACTION_OUTSIDE; }

	@Override
	public String toString() {
		return "TouchEvent[action=" + action + ", x=" + x + ", y=" + y + ", pointer=" + pointerID + "]";
	}
}
