// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.audio;

/** Nothing is heard; playing/paused is kept as a player would report it (looping is not kept). */
public abstract class BaseAudioEntity {
    private boolean playing;
    private boolean paused;

    public void play() {
        playing = true;
        paused = false;
    }

    public void pause() {
        if (playing) {
            playing = false;
            paused = true;
        }
    }

    /** Only a paused one starts again. */
    public void resume() {
        if (paused) {
            play();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setLooping(final boolean looping) {
    }
}
