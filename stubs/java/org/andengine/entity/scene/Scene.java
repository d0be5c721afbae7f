// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

/**
 * The root of a scene tree, at (0, 0) with no size, so its local coordinates are scene
 * coordinates. A child scene (not an entity child) is updated after the scene, or alone when it
 * was set with modalUpdate, and gets touches first.
 *
 * Touch dispatch (onSceneTouchEvent, event in this scene's coordinates): the child scene first;
 * if it does not handle the event and was set with modalTouch, the event stops there. With
 * binding on ACTION_DOWN enabled, an area that handled ACTION_DOWN receives that pointer's later
 * MOVE/UP/CANCEL events whether or not it contains them. Otherwise the registered touch areas are
 * tested in registration order (first registered first) with contains(x, y); the area gets local
 * coordinates and the first area that returns true wins.
 */
public class Scene extends Entity {
	private Scene parentScene;
	private Scene childScene;
	private boolean childSceneModalUpdate, childSceneModalTouch;
	private final ArrayList<ITouchArea> touchAreas = new ArrayList<>();
	private final HashMap<Integer, ITouchArea> boundTouchAreas = new HashMap<>();
	private boolean touchAreaBindingOnActionDownEnabled;

	public Scene() {
	}

	/**
	 * This stub ignores the flag; AndEngine's Scene draws its background only while it is enabled.
	 */
	public void setBackgroundEnabled(final boolean backgroundEnabled) { }

	// ---- child scene ----

	public void setParentScene(final Scene parentScene) { this.parentScene = parentScene; }
	public Scene getChildScene() { return childScene; }
	public boolean hasChildScene() { return childScene != null; }

	public void setChildScene(final Scene childScene) {
		setChildScene(childScene, false, false, false);
	}

	/**
	 * modalDraw is ignored in this stub; in AndEngine a modal-draw child scene stops the parent
	 * scene being drawn.
	 */
	public void setChildScene(final Scene childScene, final boolean modalDraw, final boolean modalUpdate, final boolean modalTouch) {
		childScene.setParentScene(this);
		this.childScene = childScene;
		this.childSceneModalUpdate = modalUpdate;
		this.childSceneModalTouch = modalTouch;
	}

	public void clearChildScene() {
		childScene = null;
	}

	/** Leaves this scene for its parent scene: drops its own child scene and the parent's link. */
	public void back() {
		clearChildScene();
		if (parentScene != null) {
			parentScene.clearChildScene();
			parentScene = null;
		}
	}

	@Override
	public void onUpdate(final float secondsElapsed) {
		final Scene child = childScene;
		if (child == null || !childSceneModalUpdate) {
			super.onUpdate(secondsElapsed);
		}
		if (child != null) {
			child.onUpdate(secondsElapsed);
		}
	}

	@Override
	public void reset() {
		super.reset();
		clearChildScene();
	}

	// ---- touch ----

	public void registerTouchArea(final ITouchArea touchArea) {
		touchAreas.add(touchArea);
	}

	public void clearTouchAreas() {
		touchAreas.clear();
		boundTouchAreas.clear();
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean enabled) {
		if (!enabled) {
			boundTouchAreas.clear();
		}
		touchAreaBindingOnActionDownEnabled = enabled;
	}

	public boolean onSceneTouchEvent(final TouchEvent sceneTouchEvent) {
		final Scene child = childScene;
		if (child != null) {
			if (child.onSceneTouchEvent(sceneTouchEvent)) {
				return true;
			}
			if (childSceneModalTouch) {
				return false;
			}
		}
		final int action = sceneTouchEvent.getAction();
		if (touchAreaBindingOnActionDownEnabled && action != TouchEvent.ACTION_DOWN) {
			final boolean ends = action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL;
			final Integer pointer = sceneTouchEvent.getPointerID();
			final ITouchArea bound = ends ? boundTouchAreas.remove(pointer) : boundTouchAreas.get(pointer);
			if (bound != null) {
				return dispatchToArea(bound, sceneTouchEvent);
			}
		}
		for (final ITouchArea area : new ArrayList<>(touchAreas)) {
			if (area.contains(sceneTouchEvent.getX(), sceneTouchEvent.getY())) {
				if (dispatchToArea(area, sceneTouchEvent)) {
					if (touchAreaBindingOnActionDownEnabled && action == TouchEvent.ACTION_DOWN) {
						boundTouchAreas.put(sceneTouchEvent.getPointerID(), area);
					}
					return true;
				}
			}
		}
		return false;
	}

	private boolean dispatchToArea(final ITouchArea area, final TouchEvent sceneTouchEvent) {
		final float[] local = area.convertSceneCoordinatesToLocalCoordinates(sceneTouchEvent.getX(), sceneTouchEvent.getY());
		return onAreaTouched(area, sceneTouchEvent, local[0], local[1]);
	}

	/** Hands a touch to one area; MenuScene intercepts its items here. */
	protected boolean onAreaTouched(final ITouchArea area, final TouchEvent sceneTouchEvent, final float localX, final float localY) {
		return area.onAreaTouched(sceneTouchEvent, localX, localY);
	}
}
