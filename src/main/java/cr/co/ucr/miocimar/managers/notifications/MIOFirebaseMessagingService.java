/*
 * Turns each incoming Firebase data message into a system notification. The payload's
 * notificationLevel picks an optional large icon, title and subtitle fill the text, and
 * notificationId both identifies the notification and is passed to MainActivity when the user taps
 * it. On Android O and later a default channel is registered before posting, since notifications
 * there require a channel.
 */
package cr.co.ucr.miocimar.managers.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.activities.MainActivity;

import java.util.Objects;
import java.util.UUID;

public class MIOFirebaseMessagingService extends FirebaseMessagingService {

    public static final String ALL_NOTIFICATIONS_KEY = "notifications-android";
    /**
     * Key used both in the incoming data map and as the Intent extra name passed to MainActivity.
     */
    public static final String NOTIFICATION_ID = "notificationId";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Bitmap largeIcon = null;

        // Obtain notification icon
        if (remoteMessage != null && remoteMessage.getData() != null) {
            String level = remoteMessage.getData().get("notificationLevel");
            if (level != null) {
                // Only the strings 0, 1 and 2 select an icon; any other level, or none at all,
                // leaves the notification without a large icon.
                switch (level) {
                    case "0":
                        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.notification_level_0);
                        break;
                    case "1":
                        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.notification_level_1);
                        break;
                    case "2":
                        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.notification_level_2);
                        break;
                    default:
                        largeIcon = null;
                        break;
                }
            }
        }

        String notificationId = remoteMessage.getData().get(NOTIFICATION_ID);
        PendingIntent contentIntent;

        // Without an id the extra is left out entirely; getPendingIntent treats -1 as the marker
        // for that case.
        if (notificationId == null || notificationId.isEmpty()) {
            contentIntent = getPendingIntent(1, -1);
        } else {
            contentIntent = getPendingIntent(1, Integer.parseInt(notificationId));
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "fcm_default_channel")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.push_notif)
                .setColor(getResources().getColor(R.color.mio_primary))
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("subtitle"))
                .setSound(soundUri)
                .setContentIntent(contentIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(remoteMessage.getData().get("subtitle")));

        if (largeIcon != null) {
            nb.setLargeIcon(largeIcon);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(NOTIFICATION_ID, remoteMessage.getData().get(NOTIFICATION_ID));

        // An id such as "42" becomes notification id 42, so a later message with the same id
        // replaces the one on screen; messages without an id all share id 1.
        int id = remoteMessage.getData().get(NOTIFICATION_ID) != null ? Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get(NOTIFICATION_ID))) : 1;

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // The request code is the notification id, so each id keeps its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extra when the same id comes back. addParentStack
        // builds MainActivity's declared parent chain for back navigation.
        nb.setContentIntent(stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel that already exists keeps the user's
        // settings for it, so repeating this for every message does not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("fcm_default_channel", getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(id, nb.build());
    }

    private PendingIntent getPendingIntent(int value, int notificationId) {
        Intent intent = getIntent(value);
        if (notificationId != -1)
            intent.putExtra(NOTIFICATION_ID, notificationId);

        // All these calls share request code 0. The random action set in getIntent makes each
        // Intent compare unequal, so every call yields a separate PendingIntent instead of
        // updating an earlier one.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
    }

    private Intent getIntent(int i) {
        Intent intent = new Intent(this, MainActivity.class);
        // Unique action so each notification gets its own PendingIntent
        intent.setAction(generateString());
        // NEW_TASK is needed to start an activity from a service context; SINGLE_TOP reuses
        // MainActivity when it is already on top rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private static String generateString() {
        return "uuid = " + UUID.randomUUID().toString();
    }


}
