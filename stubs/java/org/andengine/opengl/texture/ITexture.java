// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture;

public interface ITexture {
    void load();

    void unload();
}
