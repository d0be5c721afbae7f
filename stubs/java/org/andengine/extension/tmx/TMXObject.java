// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

/** A map object: type, position and size in map pixels (y down, as in the file), properties in document order. */
public class TMXObject {
    private final String mType;
    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;
    private final TMXProperties<TMXObjectProperty> mTMXObjectProperties = new TMXProperties<TMXObjectProperty>();

    /**
     * The name is dropped here and there is no getter for it; the library keeps the name.
     */
    TMXObject(final String pName, final String pType, final int pX, final int pY, final int pWidth, final int pHeight) {
        this.mType = pType;
        this.mX = pX;
        this.mY = pY;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public String getType() {
        return this.mType;
    }

    public int getX() {
        return this.mX;
    }

    public int getY() {
        return this.mY;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public TMXProperties<TMXObjectProperty> getTMXObjectProperties() {
        return this.mTMXObjectProperties;
    }
}
