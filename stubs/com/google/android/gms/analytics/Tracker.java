// Stand-in for com.google.android.gms.analytics.Tracker (Google Play services Analytics): accepts hits and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    /** No hit is sent, so no later hit carries the screen name. */
    public void setScreenName(String screenName) {
    }

    /** There is no analytics server here: the hit is dropped. */
    public void send(Map<String, String> hit) {
    }
}
