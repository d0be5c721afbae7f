// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture;

/** Nothing reaches a GPU here, so the manager holds nothing; each texture keeps its own load state. */
public class TextureManager {
}
