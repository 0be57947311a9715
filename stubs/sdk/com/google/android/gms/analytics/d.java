// Stand-in for the Google Analytics SDK's event hit builder (see GoogleAnalytics).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d {

    private final Map<String, String> hit = new HashMap<String, String>();

    public d() {
        hit.put("type", "event");
    }

    /** Category. */
    public d b(String category) {
        hit.put("category", category);
        return this;
    }

    /** Action. */
    public d a(String action) {
        hit.put("action", action);
        return this;
    }

    /** Label. */
    public d c(String label) {
        hit.put("label", label);
        return this;
    }

    /** Value. */
    public d a(long value) {
        hit.put("value", String.valueOf(value));
        return this;
    }

    /** The hit. */
    public Map<String, String> a() {
        return hit;
    }
}
