// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.audio;

/** Nothing is heard; the state is kept as a player would report it. */
public abstract class BaseAudioEntity {
    private boolean playing;
    private boolean paused;
    private boolean looping;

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
        this.looping = looping;
    }
}
