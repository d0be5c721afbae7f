// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

/** A property of a tileset tile. */
public class TMXTileProperty extends TMXProperty {
    public TMXTileProperty(final String pName, final String pValue) {
        super(pName, pValue);
    }
}
