// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/**
 * A CameraScene of menu items. An item is selected on ACTION_DOWN (and MOVE) over it, unselected
 * on UP/CANCEL, and ACTION_UP over an item calls the click listener, whose answer is returned.
 */
public class MenuScene extends CameraScene {
	private final ArrayList<IMenuItem> menuItems = new ArrayList<>();
	private IOnMenuItemClickListener onMenuItemClickListener;
	private IMenuItem selectedMenuItem;

	public MenuScene(final Camera camera) {
		super(camera);
	}

	public void addMenuItem(final IMenuItem menuItem) {
		menuItems.add(menuItem);
		attachChild(menuItem);
		registerTouchArea(menuItem);
	}

	public int getMenuItemCount() { return menuItems.size(); }
	public IMenuItem getMenuItem(final int index) { return menuItems.get(index); }

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	/** Lays the items out in a centred column, the first at the top. */
	public void buildAnimations() {
		final float width = camera == null ? 0 : camera.getWidth(), height = camera == null ? 0 : camera.getHeight();
		float total = 0;
		for (final IMenuItem item : menuItems) {
			total += item.getHeight();
		}
		float top = (height + total) * 0.5f;
		for (final IMenuItem item : menuItems) {
			item.setPosition(width * 0.5f, top - item.getHeight() * 0.5f);
			top -= item.getHeight();
		}
	}

	@Override
	protected boolean onAreaTouched(final ITouchArea area, final TouchEvent sceneTouchEvent, final float localX, final float localY) {
		if (!(area instanceof IMenuItem item) || !menuItems.contains(item)) {
			return super.onAreaTouched(area, sceneTouchEvent, localX, localY);
		}
		switch (sceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN, TouchEvent.ACTION_MOVE -> {
				if (selectedMenuItem != item) {
					if (selectedMenuItem != null) {
						selectedMenuItem.onUnselected();
					}
					selectedMenuItem = item;
					item.onSelected();
				}
				return true;
			}
			case TouchEvent.ACTION_UP -> {
				unselect();
				return onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClicked(this, item, localX, localY);
			}
			default -> {
				unselect();
				return false;
			}
		}
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent sceneTouchEvent) {
		final boolean handled = super.onSceneTouchEvent(sceneTouchEvent);
		if (!handled && !sceneTouchEvent.isActionDown()) {
			unselect();
		}
		return handled;
	}

	private void unselect() {
		if (selectedMenuItem != null) {
			selectedMenuItem.onUnselected();
			selectedMenuItem = null;
		}
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene menuScene, IMenuItem menuItem, float menuItemLocalX, float menuItemLocalY);
	}
}
