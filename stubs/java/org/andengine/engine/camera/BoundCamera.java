// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine.camera;

/**
 * A camera with stored bounds. setCenter keeps the camera inside the bounds only while they are
 * enabled; the bounds are kept either way.
 */
public class BoundCamera extends Camera {
	private boolean boundsEnabled;
	private float boundsXMin, boundsXMax, boundsYMin, boundsYMax;

	public BoundCamera(final float x, final float y, final float width, final float height) {
		super(x, y, width, height);
	}

	public void setBoundsEnabled(final boolean boundsEnabled) {
		this.boundsEnabled = boundsEnabled;
		if (boundsEnabled) {
			setCenter(getCenterX(), getCenterY());
		}
	}

	public void setBounds(final float boundsXMin, final float boundsYMin, final float boundsXMax, final float boundsYMax) {
		this.boundsXMin = boundsXMin;
		this.boundsYMin = boundsYMin;
		this.boundsXMax = boundsXMax;
		this.boundsYMax = boundsYMax;
		if (boundsEnabled) {
			setCenter(getCenterX(), getCenterY());
		}
	}

	public float getBoundsXMin() { return boundsXMin; }
	public float getBoundsXMax() { return boundsXMax; }
	/**
	 * AndEngine's BoundCamera also has getBoundsYMin, but this stub has no such getter.
	 */
	public float getBoundsYMax() { return boundsYMax; }

	@Override
	public void setCenter(final float centerX, final float centerY) {
		if (!boundsEnabled) {
			super.setCenter(centerX, centerY);
			return;
		}
		super.setCenter(clamp(centerX, boundsXMin, boundsXMax, getWidth()), clamp(centerY, boundsYMin, boundsYMax, getHeight()));
	}

	private static float clamp(final float center, final float min, final float max, final float size) {
		if (max - min <= size) {
			return (min + max) * 0.5f;
		}
		return Math.max(min + size * 0.5f, Math.min(max - size * 0.5f, center));
	}
}
