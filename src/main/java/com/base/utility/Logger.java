/*
 * Logs a debug message tagged with the owner's simple class name.
 */
package com.base.utility;

import android.util.Log;

public final class Logger {

    public static void logForClass(Object owner, String message) {
        Log.d(owner.getClass().getSimpleName(), message);
    }
}
