/*
 * Stand-in for the analytics hit builders: a hit is a map of its fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            // Keys here are plain names like cd1 and type; the real builders use &cd1 and &t.
            hit.put("cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            hit.put("type", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public Map<String, String> build() {
            hit.put("type", "event");
            return hit;
        }
    }
}
