// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.util.modifier.ease;

/** Maps elapsed time to a 0..1 progress. */
public interface IEaseFunction {
	float getPercentage(float secondsElapsed, float duration);
}
