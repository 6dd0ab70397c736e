/*
 * Sends usage data to Parse Analytics and to the Google Analytics tracker from App.getTracker().
 * Tab changes, screen names and searches go to both services. trackEvent's Parse event carries no
 * dimensions, and its Google Analytics hit never gets the custom dimension. customDimension is
 * shared static state: when it is non-null, it is attached as custom dimension 1 to screen views
 * and to search events. trackSession does not send an analytics event; it saves a SessionTime
 * ParseObject.
 */
package unnamed;

import com.google.android.gms.analytics.HitBuilders;
import com.raldevia.search.App;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    /**
     * Set by callers. While it is null, screen and search hits are sent without custom dimension
     * 1.
     */
    public static String customDimension;

    public static void trackEvent(String eventName) {
        ParseAnalytics.trackEventInBackground(eventName);

        App.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("general")
                .setAction("event")
                .setLabel(eventName)
                .setValue(0)
                .build());
    }

    public static void trackTabScreen(int tabNum) {
        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("tab", Integer.toString(tabNum));
        ParseAnalytics.trackEventInBackground("tab_pressed", dimensions);

        // tabNum indexes SectionNames.sectionNames, so only 0 to 2 are valid. Any other value
        // throws ArrayIndexOutOfBoundsException after the Parse event has already been queued.
        App.getTracker().setScreenName(SectionNames.sectionNames[tabNum]);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        if (customDimension != null) {
            builder.setCustomDimension(1, customDimension);
        }
        App.getTracker().send(builder.build());
    }

    public static void trackScreen(String screenName) {
        // The screen name is set on the tracker before the screen view hit is built and sent.
        App.getTracker().setScreenName(screenName);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        if (customDimension != null) {
            builder.setCustomDimension(1, customDimension);
        }
        App.getTracker().send(builder.build());
    }

    public static void trackSearch(String queryString) {
        Map<String, String> dimensions = new HashMap<String, String>();
        // The raw query text goes to Parse as a dimension, while the Google Analytics hit only
        // gets a fixed label.
        dimensions.put("query_string", queryString);
        ParseAnalytics.trackEventInBackground("search_entered", dimensions);

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory("input");
        builder.setAction("query");
        builder.setLabel("query_string_entered");
        builder.setValue(0);

        if (customDimension != null) {
            builder.setCustomDimension(1, customDimension);
        }

        App.getTracker().send(builder.build());
    }

    public static void trackSession(Long startTime, Long endTime) {
        ParseObject sessionObject = new ParseObject("SessionTime");
        sessionObject.put("installation_id", ParseInstallation.getCurrentInstallation().getInstallationId());
        // Both Longs are unboxed, so a null argument throws NullPointerException. The difference
        // is treated as milliseconds and truncated, so 61999 becomes 61 seconds.
        Long duration = endTime - startTime;
        int seconds = (int) (duration / 1000);
        sessionObject.put("length_seconds", seconds);
        // saveEventually keeps the object and uploads it later when the network is unavailable.
        sessionObject.saveEventually();
    }
}
