/*
 * Runs the app against the local API server started by AppTestSupport through the local-forecast
 * flow. It covers the region list, opening a region into its three-page pager, the summary texts,
 * and the comment cards and data table in the chosen units. It also covers the linked scrolling of
 * the two lists, pull to refresh, and the help screens opened from each list's menu. Helpers start
 * the main activity, wait on the main looper until views appear, and read texts and drawables back
 * from the views.
 */
package cr.co.ucr.miocimar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cr.co.ucr.miocimar.activities.HelpActivity;
import cr.co.ucr.miocimar.activities.MainActivity;
import cr.co.ucr.miocimar.activities.PagerHelpActivity;
import cr.co.ucr.miocimar.fragments.LocalForecastPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LocalForecastTest extends AppTestSupport {

    private ListView regionList(MainActivity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /**
     * Waits until both regions are loaded, then clicks the one at the given position with the id
     * its adapter reports, and waits for the region pager to exist.
     */
    private MainActivity openRegion(int position) {
        MainActivity activity = startMain();
        idleUntil(() -> regionList(activity) != null && regionList(activity).getAdapter().getCount() == 2);
        ListView list = regionList(activity);
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        idleUntil(() -> activity.findViewById(R.id.local_forecast_pager) != null);
        return activity;
    }

    private ViewPager regionPager(MainActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.local_forecast_pager);
        pager.setCurrentItem(page);
        // With an always-true condition, idleUntil skips its loop and idles the main looper once,
        // which lets the page change settle.
        idleUntil(() -> true);
        return pager;
    }

    @Test
    public void regionsAreListedByOrderWithMapAndLocalizedName() {
        MainActivity activity = startMain();
        // Waits on child views, not only on the adapter count, because the assertions read bound
        // rows.
        idleUntil(() -> regionList(activity) != null && regionList(activity).getChildCount() == 2);
        View first = regionList(activity).getChildAt(0);
        assertEquals("Central Pacific", ((TextView) first.findViewById(R.id.welcome_title)).getText().toString());
        assertEquals(R.drawable.ic_pronosticos_locales_pacifico_central,
                shadowOf(((ImageView) first.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Caribbean", ((TextView) regionList(activity).getChildAt(1).findViewById(R.id.welcome_title)).getText().toString());
    }

    private Fragment page(ViewPager pager, int index) {
        // With an adapter that returns stored fragments, as LocalForecastPagerAdapter does, this
        // is the same instance the pager shows.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    @Test
    public void regionOpensSummaryCommentCardsAndDataTableThatScrollInStep() {
        // Feet and knots are chosen before the region opens, so the data table below is read in
        // those units.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_height_unit", "1").putString("pref_speed_unit", "1").commit();
        // Position 1 is the Caribbean region, whose name becomes the toolbar title.
        MainActivity activity = openRegion(1);
        assertEquals("Caribbean", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ViewPager pager = regionPager(activity, 0);
        assertEquals("Summary", pager.getAdapter().getPageTitle(0));
        View summary = activity.getWindow().getDecorView();
        assertEquals("Northeast wind from 15 to 30 km/h.", text(summary, R.id.wind));
        assertEquals("Waves from 1 to 3 m, higher at the weekend.", text(summary, R.id.waves));
        assertEquals("Water at 28 °C.", text(summary, R.id.temperature));
        assertEquals("Salinity of 35 psu.", text(summary, R.id.salinity));
        assertEquals(R.drawable.ic_caribe_local_region,
                shadowOf(((ImageView) activity.findViewById(R.id.map)).getDrawable()).getCreatedFromResId());

        // Comment cards by the Caribbean rules: the morning entry of day one is 2.3 m
        regionPager(activity, 1);
        // Each list page's root view is its RecyclerView.
        RecyclerView comments = (RecyclerView) page(pager, 1).getView();
        RecyclerView table = (RecyclerView) page(pager, 2).getView();
        assertEquals(8, comments.getAdapter().getItemCount());
        View day = comments.getChildAt(0);
        assertEquals(activity.getString(R.string.card2_caribbean_level3), cardText(day, R.id.card1));
        assertEquals(activity.getString(R.string.card1_caribbean_level3), cardText(day, R.id.card2));
        assertEquals(activity.getString(R.string.card3_caribbean_level3), cardText(day, R.id.card3));

        // Data table: four rows a day, in feet and knots
        assertEquals(8, table.getAdapter().getItemCount());
        View row = table.getChildAt(0).findViewById(R.id.row1);
        assertEquals("00", text(row, R.id.local_forecast_entry_hour));
        assertEquals("6.6", text(row, R.id.local_forecast_entry_wave_height));
        assertEquals("10.8", text(row, R.id.local_forecast_entry_wind_speed));
        assertEquals("NNE", text(row, R.id.local_forecast_entry_wave_direction_text));
        assertEquals("SSW", text(row, R.id.local_forecast_entry_wind_direction_text));
        // A direction of 200 degrees falls in the 191.25-213.75 sector, which under the direction
        // rules (180 reads N) is NNE, matching the text beside this arrow.
        assertEquals(200f, row.findViewById(R.id.local_forecast_entry_wave_direction).getRotation(), 0f);
        assertEquals(R.drawable.oleaje_anaranjado,
                shadowOf(((ImageView) row.findViewById(R.id.local_forecast_entry_wave_icon)).getDrawable()).getCreatedFromResId());

        // The tables scroll in step
        comments.scrollBy(0, 300);
        idleUntil(() -> true);
        // Scrolling only the comment list must have moved the data list too.
        assertTrue(table.computeVerticalScrollOffset() > 0);

        // Pull to refresh fetches again and stops the spinner
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        ((LocalForecastPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        // The refresh handler is called directly rather than through a swipe; the spinner must be
        // on at once and go off when the fetch ends.
        assertTrue(refresh.isRefreshing());
        idleUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void helpActionsOpenUnitHelpAndForecastHelp() {
        // Region 0 with default preferences, so the help shows metric units.
        MainActivity activity = openRegion(0);
        ViewPager pager = regionPager(activity, 1);
        page(pager, 2).onOptionsItemSelected(new RoboMenuItem(R.id.local_forecast_action_help));
        // getNextStartedActivity takes the intent off the queue, so the later call sees only the
        // second start.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Builds the help activity from the captured intent to check what it displays.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals("< 1 meter", text(helpActivity.getWindow().getDecorView(), R.id.help_wave_weakest));
        assertEquals("> 2 meters", text(helpActivity.getWindow().getDecorView(), R.id.help_wave_medium));
        assertEquals("> 41 km/h", text(helpActivity.getWindow().getDecorView(), R.id.help_wind_strong));

        page(pager, 1).onOptionsItemSelected(new RoboMenuItem(R.id.local_forecast_action_help));
        Intent pagerHelp = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagerHelpActivity.class.getName(), pagerHelp.getComponent().getClassName());
        PagerHelpActivity pagerHelpActivity = Robolectric.buildActivity(PagerHelpActivity.class, pagerHelp).setup().get();
        ViewPager helpPages = pagerHelpActivity.findViewById(R.id.pager);
        assertEquals("General", helpPages.getAdapter().getPageTitle(0));
        assertEquals("Glossary", helpPages.getAdapter().getPageTitle(1));
        assertNotNull(pagerHelpActivity.findViewById(R.id.help_text));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String cardText(View day, int card) {
        return text(day.findViewById(card), R.id.card_text);
    }
}
