/*
 * Stand-in for ThrowableExtension of the Android desugar runtime, written for this project from
 * its calls (CoreApp names it).
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
