/*
 * Holds one shared density class: getInitialScreenDensity reads densityDpi, buckets it and stores
 * the result, and getScreenDensity hands that stored value to callers.
 */
package cr.co.ucr.miocimar.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen density class, read once from the display and then kept for the image URLs.
 */
public class ScreenDensityInfo {

    public enum ScreenDensity {
        LOW, MEDIUM, HIGH
    }

    /**
     * Stays MEDIUM until getInitialScreenDensity runs.
     */
    private static ScreenDensity screenDensity = ScreenDensity.MEDIUM;

    public static ScreenDensity getInitialScreenDensity(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Buckets: 120 dpi or less is LOW, up to 160 is MEDIUM, and anything above is HIGH; for
        // example, 240 dpi gives HIGH.
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            screenDensity = ScreenDensity.LOW;
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            screenDensity = ScreenDensity.MEDIUM;
        } else {
            screenDensity = ScreenDensity.HIGH;
        }
        return screenDensity;
    }

    public static ScreenDensity getScreenDensity() {
        return screenDensity;
    }
}
