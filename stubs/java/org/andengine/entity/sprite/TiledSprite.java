// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite showing one tile of a tiled region; its size is one tile's. */
public class TiledSprite extends Sprite {
	private int currentTileIndex;

	public TiledSprite(final float x, final float y, final ITiledTextureRegion tiledTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, tiledTextureRegion, vertexBufferObjectManager);
	}

	public ITiledTextureRegion getTiledTextureRegion() { return (ITiledTextureRegion) textureRegion; }
	public int getTileCount() { return getTiledTextureRegion().getTileCount(); }
	public int getCurrentTileIndex() { return currentTileIndex; }

	public void setCurrentTileIndex(final int currentTileIndex) {
		this.currentTileIndex = currentTileIndex;
	}
}
