// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

/** No time passes in the track, and seekTo keeps no position. */
public class Music extends BaseAudioEntity {
    Music() {
    }

    /** Like a media player's start: resumes a paused track and starts a stopped one. */
    @Override
    public void resume() {
        play();
    }

    public void seekTo(final int milliseconds) {
    }
}
