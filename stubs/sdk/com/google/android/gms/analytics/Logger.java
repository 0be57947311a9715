// Stand-in for the Google Analytics SDK's logger (see GoogleAnalytics).
package com.google.android.gms.analytics;

public class Logger {

    int level;

    /** Log level. */
    public void a(int level) {
        this.level = level;
    }
}
