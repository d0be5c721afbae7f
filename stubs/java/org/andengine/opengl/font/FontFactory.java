// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.andengine.opengl.texture.ITexture;

/** Opens the font file (base path + name), so a missing file fails as it would on a device. */
public final class FontFactory {
    private static String assetBasePath = "";

    /**
     * Any path is taken. AndEngine rejects a path that is neither empty nor ends in '/'.
     */
    public static void setAssetBasePath(final String path) {
        assetBasePath = path;
    }

    public static Font createFromAsset(final FontManager fontManager, final ITexture texture, final AssetManager assets, final String name, final float size,
            final boolean antiAlias, final int color) {
        return new Font(fontManager, texture, typeface(assets, name), size, antiAlias, color);
    }

    public static StrokeFont createStrokeFromAsset(final FontManager fontManager, final ITexture texture, final AssetManager assets, final String name,
            final float size, final boolean antiAlias, final int color, final float strokeWidth, final int strokeColor) {
        return new StrokeFont(fontManager, texture, typeface(assets, name), size, antiAlias, color, strokeWidth, strokeColor);
    }

    private static Typeface typeface(final AssetManager assets, final String name) {
        final String path = assetBasePath + name;
        try {
            assets.open(path).close();
        } catch (final IOException e) {
            throw new UncheckedIOException("Cannot open font asset " + path, e);
        }
        return Typeface.createFromAsset(assets, path);
    }
}
