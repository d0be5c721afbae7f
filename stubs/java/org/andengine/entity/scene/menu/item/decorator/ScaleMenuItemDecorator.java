// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/**
 * Wraps a menu item: the decorator is an entity of the item's size holding the item as its only
 * child (centred), and scales itself to selectedScale while pressed. Hit tests, local
 * coordinates and the id are the wrapped item's.
 */
public class ScaleMenuItemDecorator extends Entity implements IMenuItem {
	private final IMenuItem menuItem;
	private final float selectedScale, unselectedScale;

	public ScaleMenuItemDecorator(final IMenuItem menuItem, final float selectedScale, final float unselectedScale) {
		super(menuItem.getX(), menuItem.getY(), menuItem.getWidth(), menuItem.getHeight());
		this.menuItem = menuItem;
		this.selectedScale = selectedScale;
		this.unselectedScale = unselectedScale;
		menuItem.setPosition(getWidth() * 0.5f, getHeight() * 0.5f);
		attachChild(menuItem);
		setScale(unselectedScale);
	}

	@Override
	public int getID() {
		return menuItem.getID();
	}

	@Override
	public void onSelected() {
		setScale(selectedScale);
		menuItem.onSelected();
	}

	@Override
	public void onUnselected() {
		setScale(unselectedScale);
		menuItem.onUnselected();
	}

	@Override
	public boolean contains(final float sceneX, final float sceneY) {
		return menuItem.contains(sceneX, sceneY);
	}

	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(final float sceneX, final float sceneY) {
		return menuItem.convertSceneCoordinatesToLocalCoordinates(sceneX, sceneY);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent sceneTouchEvent, final float touchAreaLocalX, final float touchAreaLocalY) {
		return menuItem.onAreaTouched(sceneTouchEvent, touchAreaLocalX, touchAreaLocalY);
	}
}
