/*
 * Four static wrappers, one per level (verbose, debug, info, error), each passing its tag and
 * message on unchanged, with no filtering or formatting.
 */
package com.garvizo.microwave;

import android.util.Log;

/**
 * The app's log calls, handed on to android.util.Log.
 */
public class MWLog {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
