// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

/** A property of an object. */
public class TMXObjectProperty extends TMXProperty {
    public TMXObjectProperty(final String pName, final String pValue) {
        super(pName, pValue);
    }
}
