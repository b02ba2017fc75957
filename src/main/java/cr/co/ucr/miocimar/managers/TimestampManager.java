package cr.co.ucr.miocimar.managers;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;

public class TimestampManager {
    public enum APIFunction {
        NOTIFICATIONS,
        LOCAL_FORECASTS,
        REGIONAL_FORECASTS,
        TIDES
    }

    /**
     * Returns true if an API function should be called, given a recent timestamp call. This
     * function relies on Shared Preferences for storage. The tide forecasts are updated once the
     * calendar day has changed; NOTIFICATIONS, LOCAL_FORECASTS and REGIONAL_FORECASTS each require
     * at least one minute since the last call.
     * <p>
     * Returns true if an update is required, false otherwise.
     */
    public static boolean isUpdateRequired(Context context, APIFunction function) {
        // The enum name is the preferences key, so renaming a constant loses its stored timestamp.
        long readTime = SharedPrefsManager.readLong(context, function.toString());

        DateTime date = new DateTime(readTime);
        DateTime now = new DateTime();

        switch (function) {
            case NOTIFICATIONS:
            case LOCAL_FORECASTS:
            case REGIONAL_FORECASTS:
                // minutesBetween counts whole minutes. For example, a call 59 seconds after the
                // last one gives 0 and returns false.
                return Minutes.minutesBetween(date, now).isGreaterThan(Minutes.minutes(0));
            case TIDES:
                // LocalDate uses the default time zone, so tides refresh after local midnight even
                // if less than a day has passed.
                return (!new LocalDate(date).isEqual(new LocalDate(now)));
            default:
                return true;
        }
    }

    public static void setTimestampNow(Context context, APIFunction function) {
        DateTime now = new DateTime();
        SharedPrefsManager.writeLong(context, function.toString(), now.getMillis());
    }
}
