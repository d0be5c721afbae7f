// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

/** Keeps only whether it is loaded; nothing is packed, so build never fails here. */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {

    public BuildableBitmapTextureAtlas(final TextureManager textureManager, final int width, final int height, final TextureOptions options) {
        super(textureManager, width, height, options);
    }

    /**
     * Never throws, unlike AndEngine, which throws when the regions do not fit.
     */
    public void build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> builder) throws TextureAtlasBuilderException {
    }
}
