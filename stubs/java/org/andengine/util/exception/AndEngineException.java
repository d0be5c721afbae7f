// Stand-in for AndEngine, written for this project from the project's own calls (not AndEngine's code).
package org.andengine.util.exception;

public class AndEngineException extends Exception {
}
