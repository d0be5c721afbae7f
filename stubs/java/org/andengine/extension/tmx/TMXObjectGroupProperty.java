// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

/** A property of an object group. */
public class TMXObjectGroupProperty extends TMXProperty {
    public TMXObjectGroupProperty(final String pName, final String pValue) {
        super(pName, pValue);
    }
}
