// Stand-in for the Google Analytics SDK's tracker (see GoogleAnalytics): a sent hit is logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final int configResId;
    private String screenName;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /** Screen name of the hits sent after it. */
    public void f(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (screenName != null) {
            sent.put("screen", screenName);
        }
        Log.i(GoogleAnalytics.TAG, "hit " + sent + " (tracker config " + configResId + ")");
    }
}
