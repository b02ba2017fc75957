/*
 * Robolectric tests for what the app shows on start: the MainActivity toolbar, navigation and
 * forecast pages, how the application applies a saved language, and how the no-internet banner
 * follows connectivity broadcasts.
 */
package cr.co.ucr.miocimar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import cr.co.ucr.miocimar.activities.MainActivity;
import cr.co.ucr.miocimar.app.App;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void startShowsToolbarNavigationAndForecastPages() {
        MainActivity activity = startMain();
        // The spinner hides once the start's loads have finished
        idleUntil(() -> activity.findViewById(R.id.notification_pager) != null
                && activity.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Forecasts", toolbar.getTitle().toString());
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_view)).getMenu();
        // The bottom navigation holds exactly four items.
        assertEquals(4, menu.size());
        assertEquals("Tides", menu.findItem(R.id.nav_tides).getTitle().toString());
        ViewPager pager = activity.findViewById(R.id.notification_pager);
        assertEquals("Local", pager.getAdapter().getPageTitle(0));
        assertEquals("Regional", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void appAppliesTheSavedLanguage() {
        App app = (App) RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so the onCreate call that follows reads
        // language "1", which the asserts show is Spanish.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_language", "1").commit();
        app.onCreate();
        assertEquals("es", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Más", app.getString(R.string.more));
        // Puts the default locale back, since this class has no @After hook to reset it.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void noInternetBannerFollowsTheConnection() {
        MainActivity activity = startMain();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        View banner = activity.findViewById(R.id.no_internet_view);

        // A null active network means offline. The broadcast makes the activity re-check, and the
        // always-true condition lets that work run before the banner is read.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> true);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A connected Wi-Fi network, broadcast the same way, must hide the banner again.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> true);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
