// Stand-in for the Google Analytics SDK's logger (see GoogleAnalytics).
package com.google.android.gms.analytics;

public class Logger {

    /** Log level. */
    public void a(int level) {
    }
}
