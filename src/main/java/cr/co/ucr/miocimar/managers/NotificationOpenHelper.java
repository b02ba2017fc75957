/*
 * Keeps a persisted flag for whether a notification's detail should be shown, stored through
 * SharedPrefsManager; it reads false until set.
 */
package cr.co.ucr.miocimar.managers;

import android.content.Context;

public class NotificationOpenHelper {
    private static final String NOTIFICATION_DETAIL_KEY = "notificationDetailKey";

    public static boolean isNotificationDetailRequired(Context context) {
        return SharedPrefsManager.readBool(context, NOTIFICATION_DETAIL_KEY);
    }

    public static void setNotificationDetailRequired(Context context, boolean value) {
        SharedPrefsManager.writeBool(context, NOTIFICATION_DETAIL_KEY, value);
    }
}
