// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

/** Keeps only whether it is built and loaded; nothing is packed, so build never fails here. */
public class BuildableBitmapTextureAtlas implements ITexture {
    private boolean built;
    private boolean loaded;

    public BuildableBitmapTextureAtlas(final TextureManager textureManager, final int width, final int height, final TextureOptions options) {
    }

    public void build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> builder) throws TextureAtlasBuilderException {
        built = true;
    }

    public boolean isBuilt() {
        return built;
    }

    @Override
    public void load() {
        loaded = true;
    }

    @Override
    public void unload() {
        loaded = false;
    }

    @Override
    public boolean isLoadedToHardware() {
        return loaded;
    }
}
