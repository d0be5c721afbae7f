// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.atlas.bitmap.source;

/** Used only as a type argument of the atlas builder. */
public interface IBitmapTextureAtlasSource {
}
