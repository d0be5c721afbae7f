// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx;

/** A name/value pair from a &lt;property&gt; element. */
public class TMXProperty {
    private final String mName;
    private final String mValue;

    public TMXProperty(final String pName, final String pValue) {
        this.mName = pName;
        this.mValue = pValue;
    }

    public String getName() {
        return this.mName;
    }

    public String getValue() {
        return this.mValue;
    }
}
