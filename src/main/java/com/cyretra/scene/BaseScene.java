/*
 * Abstract base for game scenes: each constructor copies the engine, activity, buffer manager and
 * camera from the ResourceManager singleton into fields, then calls createScene, which subclasses
 * implement along with disposal, resume, scene id and key handling.
 */
package com.cyretra.scene;

import android.app.Activity;
import android.view.KeyEvent;

import com.cyretra.core.ResourceManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene {
	public BoundCamera camera;
	public VertexBufferObjectManager vertexBufferObjectManager;
	protected Activity activity;
	public Engine engine;
	public ResourceManager resources = ResourceManager.getInstance();
	
	public BaseScene(){
		engine = resources.engine;
		activity = resources.activity;
		vertexBufferObjectManager = resources.vboManager;
		camera = resources.camera;
		// createScene runs inside this constructor, before any subclass field initializers, so
		// fields a subclass initializes in its own declarations are not yet set while createScene
		// runs.
		createScene();
	}
	
	public BaseScene(byte flag){
		engine = resources.engine;
		activity = resources.activity;
		vertexBufferObjectManager = resources.vboManager;
		camera = resources.camera;
		createScene();
	}
	
	public abstract void disposeScene();
	
	public abstract void createScene();
	
	public abstract void onSceneResume();
	
	public abstract int getSceneId();
	
	public abstract boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent);
}
