// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/** Opens the file (base path + name), so a missing one throws IOException as on a device. */
public final class SoundFactory {
    private static String assetBasePath = "";

    public static void setAssetBasePath(final String path) {
        assetBasePath = path;
    }

    public static Sound createSoundFromAsset(final SoundManager soundManager, final Context context, final String name) throws IOException {
        context.getAssets().open(assetBasePath + name).close();
        return new Sound();
    }
}
