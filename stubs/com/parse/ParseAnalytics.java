// Stand-in for com.parse.ParseAnalytics (Parse Android SDK): accepts events and sends nothing.
package com.parse;

import java.util.Map;

public class ParseAnalytics {

    public static void trackEventInBackground(String name) {
    }

    /** There is no Parse server here: the event is dropped. */
    public static void trackEventInBackground(String name, Map<String, String> dimensions) {
    }
}
