// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine.options;

public class RenderOptions {
	public RenderOptions setDithering(final boolean dithering) {
		// The flag is ignored here; AndEngine stores it for rendering.
		return this;
	}
}
