// Stand-in for com.parse.ParseAnalytics (Parse Android SDK): events are kept in memory, nothing is sent.
package com.parse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseAnalytics {

    /** Events tracked so far, in order; each holds "event" and its dimensions. */
    static final List<Map<String, String>> trackedEvents = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static void trackEventInBackground(String name) {
        trackEventInBackground(name, null);
    }

    public static void trackEventInBackground(String name, Map<String, String> dimensions) {
        Map<String, String> event = new HashMap<>();
        if (dimensions != null) {
            event.putAll(dimensions);
        }
        event.put("event", name);
        trackedEvents.add(event);
    }
}
