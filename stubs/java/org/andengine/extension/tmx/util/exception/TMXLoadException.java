// Stand-in for AndEngine's TMX extension, written for this project.
package org.andengine.extension.tmx.util.exception;

/** Thrown when a map cannot be read or holds something the loader does not support. */
public class TMXLoadException extends Exception {
    public TMXLoadException(final String pMessage, final Throwable pCause) {
        super(pMessage, pCause);
    }
}
