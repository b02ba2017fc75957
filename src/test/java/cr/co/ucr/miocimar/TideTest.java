/*
 * Drives the tides screen under Robolectric: it stores the height unit preference, starts the main
 * activity, switches the bottom navigation to tides and taps the first station. The station's day
 * list is then checked for its length, its first row and today's row, including header colour,
 * moon image, bold phase name and heights in feet. Last, it calls the fragment's date callback
 * twice, once to move the window and once to reach a date with no tides. Each idleUntil condition
 * names the state the assertions after it need.
 */
package cr.co.ucr.miocimar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import cr.co.ucr.miocimar.activities.MainActivity;
import cr.co.ucr.miocimar.fragments.TideEntriesFragment;
import cr.co.ucr.miocimar.models.DayTideEntries;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TideTest extends AppTestSupport {

    /**
     * Looked up anew on every call because the list exists only once the station fragment is
     * shown; findViewById gives null until then.
     */
    private static ListView days(MainActivity activity) {
        return activity.findViewById(R.id.tide_entries_list);
    }

    /**
     * Turns the row's java.util.Date into a Joda LocalDate in the default time zone, so rows
     * compare without time of day.
     */
    private static LocalDate day(ListView list, int position) {
        return LocalDate.fromDateFields(((DayTideEntries) list.getAdapter().getItem(position)).getDate());
    }

    @Test
    public void stationShowsDaysWithMoonAndTidesAndAPickedDateFetchesItsWindow() {
        // commit writes synchronously, so the unit is stored before startMain; with "1" the height
        // check below expects a " ft" suffix.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_height_unit", "1").commit();
        MainActivity activity = startMain();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.nav_tides);
        // Ready means the station list exists, holds exactly two rows and the spinner is hidden;
        // row 0 is the one tapped next.
        idleUntil(() -> activity.findViewById(android.R.id.list) != null
                && ((ListView) activity.findViewById(android.R.id.list)).getChildCount() == 2
                && activity.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        ListView stations = activity.findViewById(android.R.id.list);
        assertEquals("Limon", ((TextView) stations.getChildAt(1).findViewById(R.id.welcome_title)).getText().toString());
        stations.performItemClick(stations.getChildAt(0), 0, stations.getAdapter().getItemId(0));
        idleUntil(() -> days(activity) != null && days(activity).getChildCount() > 0);
        assertEquals("Puntarenas", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        // One row a day from six days back to a month ahead; today is marked
        LocalDate today = LocalDate.now();
        ListView list = days(activity);
        // Example: today 31 January gives plusMonths(1) = 28 February, 28 days on, so 6 + 28 = 34
        // rows are expected, with today at index 6.
        assertEquals(6 + Days.daysBetween(today, today.plusMonths(1)).getDays(), list.getAdapter().getCount());
        assertEquals(today.minusDays(6), day(list, 0));
        assertEquals(today, day(list, 6));
        // getChildAt counts only visible rows, so the adapter position is shifted by the first
        // visible one; today must be on screen.
        View todayRow = list.getChildAt(6 - list.getFirstVisiblePosition());
        assertEquals(ContextCompat.getColor(activity, R.color.mio_black),
                ((ColorDrawable) todayRow.findViewById(R.id.tide_header).getBackground()).getColor());
        int moon = ((DayTideEntries) list.getAdapter().getItem(6)).getMoon();
        assertEquals(activity.getResources().getIdentifier("moon_" + moon, "drawable", activity.getPackageName()),
                shadowOf(((ImageView) todayRow.findViewById(R.id.tide_moon)).getDrawable()).getCreatedFromResId());
        TextView moonName = todayRow.findViewById(R.id.tide_moon_name);
        // Bold exactly for ages 1, 9, 17 and 25, which TideRulesTest names as the four main
        // phases; a null typeface counts as not bold.
        assertEquals(moon == 9 || moon == 25 || moon == 17 || moon == 1,
                moonName.getTypeface() != null && (moonName.getTypeface().getStyle() & Typeface.BOLD) != 0);
        ViewGroup tides = todayRow.findViewById(R.id.tide_entries_container);
        assertTrue(tides.getChildCount() >= 3);
        String height = ((TextView) tides.getChildAt(0).findViewById(R.id.tide_height)).getText().toString();
        assertTrue(height, height.endsWith(" ft"));

        // A picked date fetches the station's tides around it
        TideEntriesFragment fragment = (TideEntriesFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.tide_entries_calendar));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate picked = today.plusDays(20);
        // DatePicker months count from 0 and Joda's from 1, hence the minus one: a pick in March
        // passes 2.
        fragment.onDateSet(dialog.getDatePicker(), picked.getYear(), picked.getMonthOfYear() - 1, picked.getDayOfMonth());
        idleUntil(() -> list.getAdapter().getCount() > 0 && day(list, 0).equals(picked.minusDays(6))
                && activity.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        assertEquals(picked, day(list, 6));

        // A window with no tides shows the empty view
        LocalDate far = today.plusYears(1);
        fragment.onDateSet(dialog.getDatePicker(), far.getYear(), far.getMonthOfYear() - 1, far.getDayOfMonth());
        // list is the ListView captured before the first pick, so the fragment must refill that
        // same view rather than replace it.
        idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tide_empty_view).getVisibility());
    }
}
