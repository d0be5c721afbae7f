// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.atlas.buildable.builder;

/** Packs nothing: the stand-in atlases keep no pixels. */
public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
    public BlackPawnTextureAtlasBuilder(final int borderSpacing, final int sourceSpacing, final int sourcePadding) {
    }
}
