// Stand-in for com.google.android.gms.analytics.HitBuilders (Google Play services Analytics): builds hits as maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hits as maps under plain keys such as "category" and "dimension3", unlike Google
 * Analytics, which uses keys such as "&ec" and "&cd3".
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> fields = new HashMap<>();

        @SuppressWarnings("unchecked")
        T with(String name, String value) {
            fields.put(name, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return with("dimension" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            with("kind", "event");
        }

        public EventBuilder setCategory(String category) {
            return with("category", category);
        }

        public EventBuilder setAction(String action) {
            return with("action", action);
        }

        public EventBuilder setLabel(String label) {
            return with("label", label);
        }

        public EventBuilder setValue(long value) {
            return with("value", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            with("kind", "screen");
        }
    }
}
