// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.region;

/** getWidth() and getHeight() are one tile's size. */
public interface ITiledTextureRegion extends ITextureRegion {
    int getTileCount();
}
