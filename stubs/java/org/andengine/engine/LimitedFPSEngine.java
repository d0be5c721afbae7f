// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** An Engine whose frames come framesPerSecond times per second. */
public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions engineOptions, final int framesPerSecond) {
		super(engineOptions);
		this.framesPerSecond = framesPerSecond;
	}
}
