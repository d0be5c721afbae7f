// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.font;

import android.graphics.Paint;

public interface IFont {
    /** A Paint with the font's typeface and text size, for measuring text. */
    Paint getPaint();
}
