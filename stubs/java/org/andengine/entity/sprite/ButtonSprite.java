// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tiled sprite as a button: tile 0 normal, tile 1 pressed (if present), tile 2 disabled (if
 * present). onAreaTouched: ACTION_DOWN presses, UP/CANCEL/OUTSIDE release; it returns true.
 * An invisible button contains no point.
 */
public class ButtonSprite extends TiledSprite {
	private boolean enabled = true;

	public ButtonSprite(final float x, final float y, final ITiledTextureRegion tiledTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, tiledTextureRegion, vertexBufferObjectManager);
	}

	private void showTile(final int tile) {
		setCurrentTileIndex(tile < getTileCount() ? tile : 0);
	}

	@Override
	public boolean contains(final float sceneX, final float sceneY) {
		return isVisible() && super.contains(sceneX, sceneY);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent sceneTouchEvent, final float touchAreaLocalX, final float touchAreaLocalY) {
		if (!enabled) {
			return true;
		}
		switch (sceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN -> {
				showTile(1);
			}
			// No click listener is called on ACTION_UP here; AndEngine's ButtonSprite calls its
			// OnClickListener.
			case TouchEvent.ACTION_UP, TouchEvent.ACTION_CANCEL, TouchEvent.ACTION_OUTSIDE -> {
				showTile(0);
			}
			default -> {
			}
		}
		return true;
	}
}
