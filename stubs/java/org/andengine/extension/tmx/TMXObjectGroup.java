// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

import java.util.ArrayList;

/** An object group with its properties and its objects in document order. */
public class TMXObjectGroup {
    private final TMXProperties<TMXObjectGroupProperty> mTMXObjectGroupProperties = new TMXProperties<TMXObjectGroupProperty>();
    private final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();

    /**
     * The name is dropped; the library keeps it.
     */
    TMXObjectGroup(final String pName) {
    }

    public TMXProperties<TMXObjectGroupProperty> getTMXObjectGroupProperties() {
        return this.mTMXObjectGroupProperties;
    }

    public ArrayList<TMXObject> getTMXObjects() {
        return this.mTMXObjects;
    }
}
