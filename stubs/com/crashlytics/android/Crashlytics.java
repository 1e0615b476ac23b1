// Stand-in for the Crashlytics crash-reporting SDK, which no package registry serves: it only logs
// that crash reporting was started.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void start(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }
}
