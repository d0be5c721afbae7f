// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Keeps only whether it is loaded; images are placed by the caller and never copied anywhere. */
public class BitmapTextureAtlas implements ITexture {
    private boolean loaded;

    public BitmapTextureAtlas(final TextureManager textureManager, final int width, final int height, final TextureOptions options) {
    }

    @Override
    public void load() {
        loaded = true;
    }

    @Override
    public void unload() {
        loaded = false;
    }
}
