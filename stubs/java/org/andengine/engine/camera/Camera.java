// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

/**
 * The visible rectangle of the scene (scene units, y up). Each update centres it on the chase
 * entity's scene centre, then updates the HUD.
 */
public class Camera {
	private float xMin, xMax, yMin, yMax;
	private IEntity chaseEntity;
	private HUD hud;

	public Camera(final float x, final float y, final float width, final float height) {
		set(x, y, x + width, y + height);
	}

	public void set(final float xMin, final float yMin, final float xMax, final float yMax) {
		this.xMin = xMin;
		this.yMin = yMin;
		this.xMax = xMax;
		this.yMax = yMax;
	}

	public float getXMin() { return xMin; }
	public float getYMin() { return yMin; }
	public float getWidth() { return xMax - xMin; }
	public float getHeight() { return yMax - yMin; }
	public float getCenterX() { return (xMin + xMax) * 0.5f; }
	public float getCenterY() { return (yMin + yMax) * 0.5f; }

	public void setCenter(final float centerX, final float centerY) {
		final float dx = centerX - getCenterX();
		final float dy = centerY - getCenterY();
		set(xMin + dx, yMin + dy, xMax + dx, yMax + dy);
	}

	public void setChaseEntity(final IEntity chaseEntity) { this.chaseEntity = chaseEntity; }

	public HUD getHUD() { return hud; }

	public void setHUD(final HUD hud) {
		this.hud = hud;
		if (hud != null) {
			hud.setCamera(this);
		}
	}

	public void onUpdate(final float secondsElapsed) {
		if (hud != null) {
			hud.onUpdate(secondsElapsed);
		}
		updateChaseEntity();
	}

	public void updateChaseEntity() {
		if (chaseEntity != null) {
			final float[] center = chaseEntity.getSceneCenterCoordinates();
			setCenter(center[0], center[1]);
		}
	}

	/** True when the scene rectangle [x, x+w] x [y, y+h] overlaps the camera. */
	public boolean isRectangleVisible(final float x, final float y, final float w, final float h) {
		return x <= xMax && x + w >= xMin && y <= yMax && y + h >= yMin;
	}
}
