/*
 * Robolectric tests for notifications: the tabbed lists that group notifications by level, the
 * detail screen and its share text, the Firebase messaging service that turns push data into
 * system notifications, and the helpers that map a level to an icon and a title. list returns null
 * until a tab has a view, so wait conditions can poll it safely. push hands a RemoteMessage to a
 * newly created service, then picks the posted notification by title from all those the
 * notification manager shadow holds.
 */
package cr.co.ucr.miocimar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import cr.co.ucr.miocimar.activities.MainActivity;
import cr.co.ucr.miocimar.adapters.Utils;
import cr.co.ucr.miocimar.fragments.NotificationDetailFragment;
import cr.co.ucr.miocimar.fragments.NotificationListFragment;
import cr.co.ucr.miocimar.managers.notifications.MIOFirebaseMessagingService;
import cr.co.ucr.miocimar.utils.UrlTextNoUnderline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTestSupport {

    /**
     * Returns null while the tab fragment has no view, so idleUntil conditions can call it before
     * the pager has created that page.
     */
    private static ListView list(Fragment tab) {
        return tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.notification_list);
    }

    /**
     * Reads the model's title from the adapter rather than from a row view, so it works for
     * positions that are not laid out.
     */
    private static String title(ListView list, int position) {
        return ((cr.co.ucr.miocimar.models.Notification) list.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void tabsListTheTenNewestByLevelAndOneOpensItsDetail() {
        MainActivity activity = startMain();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.nav_notification);
        idleUntil(() -> activity.findViewById(R.id.notification_pager) != null);
        ViewPager pager = activity.findViewById(R.id.notification_pager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals("Warnings", tabs.getPageTitle(1));
        // ViewPager keeps one page on each side by default, so selecting page 1 brings pages 0, 1
        // and 2 into being.
        pager.setCurrentItem(1);
        // The first tab is capped at ten entries, while the others hold 8 and 4. The titles
        // checked below show newest first: "Marea alta 12" is row 0 and "Marea alta 3" is row 9.
        idleUntil(() -> list(tabs.getItem(0)) != null && list(tabs.getItem(0)).getCount() == 10
                && list(tabs.getItem(1)) != null && list(tabs.getItem(1)).getCount() == 8
                && list(tabs.getItem(2)) != null && list(tabs.getItem(2)).getCount() == 4);

        ListView all = list(tabs.getItem(0));
        assertEquals("Marea alta 12", title(all, 0));
        assertEquals("Marea alta 3", title(all, 9));
        assertEquals("Oleaje de fondo 10", title(list(tabs.getItem(2)), 0));
        assertEquals("Vientos fuertes 11", title(list(tabs.getItem(1)), 1));

        // Pull to refresh fetches again and stops the spinner
        ((NotificationListFragment) tabs.getItem(0)).onRefresh();
        SwipeRefreshLayout refresh = tabs.getItem(0).getView().findViewById(R.id.swipe_refresh);
        assertTrue(refresh.isRefreshing());
        idleUntil(() -> !refresh.isRefreshing());

        pager.setCurrentItem(0);
        // performItemClick needs a laid-out child view, so the test waits for rows to be drawn.
        idleUntil(() -> all.getChildCount() > 1);
        // Row 1 of the first tab is a level 1 warning, so the detail shows the Warning title and
        // the level 1 icon.
        all.performItemClick(all.getChildAt(1), 1, all.getAdapter().getItemId(1));
        idleUntil(() -> activity.findViewById(R.id.notification_text) != null);
        View detail = activity.getWindow().getDecorView();
        assertEquals("Warning", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Vientos fuertes 11", ((TextView) detail.findViewById(R.id.notification_title)).getText().toString());
        assertEquals(R.drawable.notification_level_1,
                shadowOf(((ImageView) detail.findViewById(R.id.notification_icon)).getDrawable()).getCreatedFromResId());
        Spanned body = (Spanned) ((TextView) detail.findViewById(R.id.notification_text)).getText();
        URLSpan[] links = body.getSpans(0, body.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0] instanceof UrlTextNoUnderline);
        assertEquals("https://www.cne.go.cr", links[0].getURL());

        NotificationDetailFragment fragment = (NotificationDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The share text is the title in upper case, then the subtitle, the date as shown on
        // screen, a blank line and the body. The date is read from the view, so the expected text
        // does not depend on how it is formatted.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_share));
        String date = ((TextView) detail.findViewById(R.id.notification_date)).getText().toString();
        assertEquals("VIENTOS FUERTES 11\nPacífico y Caribe\n" + date + "\n\nAviso número 11. Más detalles en www.cne.go.cr.",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * buildService().create() runs the service's onCreate before the message is delivered. The
     * channel must exist afterwards. Returns null if no posted notification carries the message's
     * title.
     */
    private static Notification push(Bundle data) {
        MIOFirebaseMessagingService service = Robolectric.buildService(MIOFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("fcm_default_channel"));
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            // Notifications from earlier pushes in the same test are still posted, so the title
            // match picks the one for this message.
            if (data.getString("title").equals(posted.extras.getString(Notification.EXTRA_TITLE))) return posted;
        }
        return null;
    }

    /**
     * A null level or id is stored as a null value under its key.
     */
    private static Bundle message(String title, String subtitle, String level, String id) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("subtitle", subtitle);
        data.putString("notificationLevel", level);
        data.putString("notificationId", id);
        return data;
    }

    @Test
    public void pushMessagesPostNotificationsThatEachOpenTheirOwnWarning() {
        // Two pushes in a row: the later one's content intent must carry its own id "9", so each
        // tap opens its own warning.
        Notification notification = push(message("Oleaje de fondo", "Pacífico Sur", "2", "8"));
        Notification later = push(message("Marea alta", "Caribe", "0", "9"));
        assertEquals("Marea alta", later.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("9", shadowOf(later.contentIntent).getSavedIntent().getStringExtra("notificationId"));
        assertEquals("fcm_default_channel", notification.getChannelId());
        assertEquals("Oleaje de fondo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pacífico Sur", notification.extras.getString(Notification.EXTRA_TEXT));
        // This message has a level, so it gets a large icon. The message without a level below
        // gets none.
        assertNotNull(notification.getLargeIcon());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Robolectric does not launch the pending intent, so MainActivity is built from the saved
        // intent, as a tap would start it.
        controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        MainActivity activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.notification_title) != null);
        // Id 8 opens the stored notification titled "Vientos fuertes 8", not the push's own title,
        // so the detail is looked up by id.
        assertEquals("Vientos fuertes 8",
                ((TextView) activity.findViewById(R.id.notification_title)).getText().toString());
    }

    @Test
    public void pushMessageWithoutIdStillPostsItsNotification() {
        // Both the level and the id are missing.
        Notification notification = push(message("Boletín", "Sin número", null, null));
        assertEquals("Boletín", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.getLargeIcon());
        assertNull(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("notificationId"));
    }

    @Test
    public void levelsPickIconAndTitle() {
        assertEquals(R.drawable.notification_level_0, Utils.notificationResourceByLevel(0));
        assertEquals(R.drawable.notification_level_2, Utils.notificationResourceByLevel(2));
        // Level 5 has no icon of its own and gets the level 0 icon.
        assertEquals(R.drawable.notification_level_0, Utils.notificationResourceByLevel(5));
        assertEquals(R.string.menu_title_notification_info, Utils.notificationTitleResourceByLevel(0));
        assertEquals(R.string.menu_title_notification_warning, Utils.notificationTitleResourceByLevel(1));
        // A negative level gets the warning title, not the info one.
        assertEquals(R.string.menu_title_notification_warning, Utils.notificationTitleResourceByLevel(-1));
    }
}
