// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.ui;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/** The steps a game supplies: options, engine, then resources, scene and population in turn. */
public interface IGameInterface {
	EngineOptions onCreateEngineOptions();

	Engine onCreateEngine(EngineOptions engineOptions);

	void onCreateResources(OnCreateResourcesCallback callback) throws IOException;

	void onCreateScene(OnCreateSceneCallback callback) throws IOException;

	void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) throws IOException;

	interface OnCreateResourcesCallback {
		void onCreateResourcesFinished();
	}

	interface OnCreateSceneCallback {
		void onCreateSceneFinished(Scene scene);
	}

	interface OnPopulateSceneCallback {
		void onPopulateSceneFinished();
	}
}
