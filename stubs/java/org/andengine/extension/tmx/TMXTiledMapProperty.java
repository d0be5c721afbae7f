// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

/** A property of the map. */
public class TMXTiledMapProperty extends TMXProperty {
    public TMXTiledMapProperty(final String pName, final String pValue) {
        super(pName, pValue);
    }
}
