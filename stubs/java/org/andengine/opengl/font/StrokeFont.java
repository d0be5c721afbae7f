// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/** The outline is never drawn, so its width and colour are only taken. */
public class StrokeFont extends Font {
    public StrokeFont(final FontManager fontManager, final ITexture texture, final Typeface typeface, final float size, final boolean antiAlias, final int color,
            final float strokeWidth, final int strokeColor) {
        super(fontManager, texture, typeface, size, antiAlias, color);
    }
}
