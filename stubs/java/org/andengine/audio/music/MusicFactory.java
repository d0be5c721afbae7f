// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

/** Opens the file (base path + name), so a missing one throws IOException as on a device. */
public final class MusicFactory {
    private static String assetBasePath = "";

    public static void setAssetBasePath(final String path) {
        assetBasePath = path;
    }

    public static Music createMusicFromAsset(final MusicManager musicManager, final Context context, final String name) throws IOException {
        context.getAssets().open(assetBasePath + name).close();
        return new Music();
    }
}
