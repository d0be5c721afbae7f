// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine.options;

/** Whether the engine creates its MusicManager and SoundManager. */
public class AudioOptions {
	private boolean needsMusic, needsSound;

	public boolean needsMusic() { return needsMusic; }
	public boolean needsSound() { return needsSound; }

	public AudioOptions setNeedsMusic(final boolean needsMusic) {
		this.needsMusic = needsMusic;
		return this;
	}

	public AudioOptions setNeedsSound(final boolean needsSound) {
		this.needsSound = needsSound;
		return this;
	}
}
