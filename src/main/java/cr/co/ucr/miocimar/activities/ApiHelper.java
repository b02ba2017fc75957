/*
 * Static helpers that wrap Android platform calls. One builds a NotificationChannel, a type that
 * exists only from API 26 (Oreo). One asks the given activity whether a permission rationale
 * should be shown. One does nothing.
 */
package cr.co.ucr.miocimar.activities;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class ApiHelper {

  @RequiresApi(Build.VERSION_CODES.O)
  public static NotificationChannel createChannel(String channelId, CharSequence name, int importance) {
    return new NotificationChannel(channelId, name, importance);
  }

  public static boolean shouldShowRationale(MainActivity activity, String manifestPostNotification) {
    return activity.shouldShowRequestPermissionRationale(manifestPostNotification);
  }

  public static void noop() {
  }
}
