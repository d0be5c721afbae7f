// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.font;

/** Nothing is drawn, so the manager holds nothing. */
public class FontManager {
}
