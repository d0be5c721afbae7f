// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.region;

/** Width and height are one tile's size: the image's size divided by columns and rows. */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
    private final int tileCount;

    public TiledTextureRegion(final String assetPath, final float tileWidth, final float tileHeight, final int tileCount) {
        super(assetPath, tileWidth, tileHeight);
        this.tileCount = tileCount;
    }

    @Override
    public int getTileCount() {
        return tileCount;
    }
}
