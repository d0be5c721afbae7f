// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteMenuItem extends Sprite implements IMenuItem {
	private final int id;

	public SpriteMenuItem(final int id, final ITextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(0, 0, textureRegion, vertexBufferObjectManager);
		this.id = id;
	}

	@Override
	public int getID() {
		return id;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onUnselected() {
	}
}
