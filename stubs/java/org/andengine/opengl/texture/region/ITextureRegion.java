// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    /** The image's path under assets/, for example "gfx/menu/play_big.png". */
    String getAssetPath();
}
