// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;

/** An entity in a MenuScene, identified by its id. */
public interface IMenuItem extends IEntity {
	int getID();

	void onSelected();

	void onUnselected();
}
