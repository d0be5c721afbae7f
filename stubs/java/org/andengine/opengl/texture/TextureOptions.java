// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.opengl.texture;

/** Only names the options the project passes; nothing is drawn, so they change nothing. */
public final class TextureOptions {
    public static final TextureOptions DEFAULT = new TextureOptions();
    public static final TextureOptions BILINEAR = new TextureOptions();
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
    public static final TextureOptions REPEATING_BILINEAR = new TextureOptions();

    private TextureOptions() {
    }
}
