// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
    private final String assetPath;
    private final float width;
    private final float height;

    public TextureRegion(final String assetPath, final float width, final float height) {
        this.assetPath = assetPath;
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public String getAssetPath() {
        return assetPath;
    }
}
