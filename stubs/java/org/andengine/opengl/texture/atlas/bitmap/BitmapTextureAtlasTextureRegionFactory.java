// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Regions take their size from the PNG's header in assets/ (base path + name); the atlas and the
 * position in it are not used. A missing or unreadable file throws UncheckedIOException at once.
 */
public final class BitmapTextureAtlasTextureRegionFactory {
    private static String assetBasePath = "";

    /**
     * Any path is taken. AndEngine rejects a path that is neither empty nor ends in '/'.
     */
    public static void setAssetBasePath(final String path) {
        assetBasePath = path;
    }

    public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas atlas, final Context context, final String name) {
        final String path = assetBasePath + name;
        final int[] size = readPngSize(context, path);
        return new TextureRegion(path, size[0], size[1]);
    }

    public static TextureRegion createFromAsset(final BitmapTextureAtlas atlas, final Context context, final String name, final int x, final int y) {
        final String path = assetBasePath + name;
        final int[] size = readPngSize(context, path);
        return new TextureRegion(path, size[0], size[1]);
    }

    public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas atlas, final Context context, final String name, final int columns, final int rows) {
        final String path = assetBasePath + name;
        final int[] size = readPngSize(context, path);
        return new TiledTextureRegion(path, (float) size[0] / columns, (float) size[1] / rows, columns * rows);
    }

    /** A PNG starts with 8 signature bytes, then the IHDR chunk: length, "IHDR", width, height. */
    private static int[] readPngSize(final Context context, final String path) {
        try (DataInputStream in = new DataInputStream(context.getAssets().open(path))) {
            final byte[] header = new byte[24];
            in.readFully(header);
            if (!"IHDR".equals(new String(header, 12, 4, "US-ASCII"))) {
                throw new IOException(path + " is not a PNG");
            }
            final ByteBuffer buffer = ByteBuffer.wrap(header);
            return new int[] {buffer.getInt(16), buffer.getInt(20)};
        } catch (final IOException e) {
            throw new UncheckedIOException("Cannot read texture asset " + path, e);
        }
    }
}
