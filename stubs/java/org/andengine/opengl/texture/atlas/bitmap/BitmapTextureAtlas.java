// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Keeps nothing (load/unload do nothing); images are placed by the caller and never copied anywhere. */
public class BitmapTextureAtlas implements ITexture {
    public BitmapTextureAtlas(final TextureManager textureManager, final int width, final int height, final TextureOptions options) {
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }
}
