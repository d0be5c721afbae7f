// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.audio;

/** Keeps the master volume only; nothing is heard. */
public abstract class BaseAudioManager {
    private float masterVolume = 1;

    public void setMasterVolume(final float volume) {
        masterVolume = volume;
    }

    public float getMasterVolume() {
        return masterVolume;
    }
}
