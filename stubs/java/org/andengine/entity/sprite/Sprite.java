// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A textured rectangle; its size is the region's unless given. */
public class Sprite extends Shape {
	protected final ITextureRegion textureRegion;
	private boolean flippedHorizontal;

	public Sprite(final float x, final float y, final ITextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, vertexBufferObjectManager);
	}

	public Sprite(final float x, final float y, final float width, final float height, final ITextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height, vertexBufferObjectManager);
		this.textureRegion = textureRegion;
	}

	public ITextureRegion getTextureRegion() { return textureRegion; }
	public boolean isFlippedHorizontal() { return flippedHorizontal; }
	public void setFlippedHorizontal(final boolean flippedHorizontal) { this.flippedHorizontal = flippedHorizontal; }
	/**
	 * Ignored in this stub; AndEngine's Sprite flips its texture vertically.
	 */
	public void setFlippedVertical(final boolean flippedVertical) { }
}
