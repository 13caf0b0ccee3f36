// Stand-in for com.google.android.gms.analytics.Tracker (GA v3, not served): keeps nothing and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    /**
     * Drops the hit; the real Tracker sends it.
     */
    public void send(Map<String, String> params) {
    }
}
