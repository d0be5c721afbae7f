// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine.handler;

/** Called once per engine frame (or per entity update) with the seconds since the last one. */
public interface IUpdateHandler {
	void onUpdate(float secondsElapsed);

	void reset();
}
