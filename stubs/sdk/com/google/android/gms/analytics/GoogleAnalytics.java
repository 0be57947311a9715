// Stand-in for the Google Analytics SDK (com.google.android.gms.analytics), which no registry
// serves: hits are written to the Android log, nothing leaves the device. Members as the app calls them.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    static final String TAG = "Analytics";
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured by the given xml resource. */
    public Tracker a(int configResId) {
        return new Tracker(configResId);
    }

    /** Tracking on or off; only logged, since nothing is sent anyway. */
    public void b(boolean enabled) {
        Log.i(TAG, "tracking enabled: " + enabled);
    }

    /** Dispatches the stored hits: there are none, every hit is logged when sent. */
    public void d() {
        Log.i(TAG, "dispatch");
    }

    public Logger f() {
        return logger;
    }

    /** Activity start. */
    public void a(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    /** Activity stop. */
    public void b(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }
}
