// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.util.modifier;

import java.util.ArrayList;

/**
 * Listener plumbing shared by all modifiers. onModifierStarted is fired by the first update after
 * creation or reset, onModifierFinished once when the modifier completes.
 */
public abstract class BaseModifier<T> implements IModifier<T> {
	private final ArrayList<IModifierListener<T>> listeners = new ArrayList<>();
	protected boolean started;
	protected boolean finished;
	/**
	 * Always true here because there is no setter, unlike AndEngine's
	 * setAutoUnregisterWhenFinished.
	 */
	private boolean autoUnregisterWhenFinished = true;

	protected BaseModifier(final IModifierListener<T> listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public void reset() {
		started = false;
		finished = false;
	}

	@Override
	public boolean isAutoUnregisterWhenFinished() {
		return autoUnregisterWhenFinished;
	}

	protected void onModifierStarted(final T item) {
		started = true;
		for (final IModifierListener<T> listener : new ArrayList<>(listeners)) {
			listener.onModifierStarted(this, item);
		}
	}

	protected void onModifierFinished(final T item) {
		finished = true;
		for (final IModifierListener<T> listener : new ArrayList<>(listeners)) {
			listener.onModifierFinished(this, item);
		}
	}
}
