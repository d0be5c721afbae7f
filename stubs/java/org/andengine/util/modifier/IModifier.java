// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.util.modifier;

/** Something that changes an item over time; see BaseModifier for the life cycle. */
public interface IModifier<T> {
	/** Advances by up to secondsElapsed and returns the seconds actually used. */
	float onUpdate(float secondsElapsed, T item);

	void reset();

	boolean isFinished();

	boolean isAutoUnregisterWhenFinished();

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> modifier, T item);

		void onModifierFinished(IModifier<T> modifier, T item);
	}
}
