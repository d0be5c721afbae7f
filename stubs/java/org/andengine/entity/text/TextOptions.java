// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
	public TextOptions() {
		this(HorizontalAlign.LEFT);
	}

	/**
	 * Alignment is dropped here; AndEngine keeps it.
	 */
	public TextOptions(final HorizontalAlign horizontalAlign) {
	}
}
