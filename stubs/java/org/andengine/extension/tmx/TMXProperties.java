// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

import java.util.ArrayList;

/** Properties in document order. */
public class TMXProperties<T extends TMXProperty> extends ArrayList<T> {
}
