// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/** No glyphs are rendered; the font is its Paint, and load() loads its texture. */
public class Font implements IFont {
    private final ITexture texture;
    private final Paint paint = new Paint();

    public Font(final FontManager fontManager, final ITexture texture, final Typeface typeface, final float size, final boolean antiAlias, final int color) {
        this.texture = texture;
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setAntiAlias(antiAlias);
        paint.setColor(color);
    }

    public void load() {
        texture.load();
    }

    @Override
    public Paint getPaint() {
        return paint;
    }
}
