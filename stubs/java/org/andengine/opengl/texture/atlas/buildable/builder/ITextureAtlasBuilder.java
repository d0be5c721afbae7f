// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.util.exception.AndEngineException;

public interface ITextureAtlasBuilder<S, T> {
    /** Checked, so the project's catch blocks around build(...) compile. */
    class TextureAtlasBuilderException extends AndEngineException {
    }
}
