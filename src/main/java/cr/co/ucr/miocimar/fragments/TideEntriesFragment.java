/*
 * Lists tide predictions for one region, grouped by calendar day, from six days before a reference
 * date to one month after it. The region id comes from the fragment arguments. refreshFromDB loads
 * the region, titles the action bar with its localized name, queries its entries and hands the day
 * groups to the adapter. The reference starts as the current moment and changes when the user
 * picks a date from the calendar menu item. That pick only posts an update request, and the list
 * reloads when the matching DataUpdatedFor.TideRegionEntries event arrives on the bus. The
 * fragment is registered on the bus only between onResume and onPause.
 */
package cr.co.ucr.miocimar.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.TideEntriesAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.managers.database.DataBaseHelper;
import cr.co.ucr.miocimar.models.DayTideEntries;
import cr.co.ucr.miocimar.models.TideEntry;
import cr.co.ucr.miocimar.models.TideRegion;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.DataUpdatedFor;
import cr.co.ucr.miocimar.utils.DatePickerDialogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class TideEntriesFragment extends MIOFragment implements
        DatePickerDialog.OnDateSetListener {
    /**
     * Key under which newInstance stores the region id in the arguments bundle.
     */
    public static final String REGION_ID = "region_id";

    // Fields defined in newInstance method
    private int regionId;

    private ListView mListView;
    private TideEntriesAdapter mAdapter;
    private TideRegion region;
    /**
     * Reference day for the query range; it starts as the moment the fragment is created and is
     * replaced in onDateSet.
     */
    private Date reference = new Date();

    public TideEntriesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the constructor so the region id survives in the arguments when the
     * system recreates the fragment.
     */
    public static TideEntriesFragment newInstance(int regionId) {
        TideEntriesFragment fragment = new TideEntriesFragment();
        Bundle args = new Bundle();
        args.putInt(REGION_ID, regionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments regionId stays 0.
            regionId = getArguments().getInt(REGION_ID);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tide_entries, container, false);
        // The adapter and list are built once per view; refreshFromDB only replaces the adapter's
        // contents.
        mAdapter = new TideEntriesAdapter(getContext());
        mListView = view.findViewById(R.id.tide_entries_list);
        mListView.setAdapter(mAdapter);
        View emptyView = view.findViewById(R.id.tide_empty_view);
        mListView.setEmptyView(emptyView);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // refreshFromDB sets region, which the screen view below reads, so it must run first; if
        // the region query fails, region keeps its earlier value, which is null on the first
        // resume.
        refreshFromDB();
        // Events posted while paused are not received, and this refresh on resume picks up
        // anything they would have loaded.
        BusManager.get().register(this);

        getTracker().setScreenName("Tide entries");
        getTracker().send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, region.getSpanishName())
                .build());
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.get().unregister(this);
    }

    @Override
    void refreshFromDB() {
        // Get tide region data
        DataBaseHelper dbHelper = getDBHelper();
        try {
            // queryForId yields null for an id with no row; only SQLException is caught here.
            region = dbHelper.getTideRegionDao().queryForId(regionId);

            Locale locale = getContext().getResources().getConfiguration().locale;
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(
                    region.getName(locale));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Get last week and upcoming month predictions
        LocalDate today = new LocalDate(reference, DateTimeZone.forTimeZone(TimeZone.getDefault()));
        // Both bounds are local midnights: with today as the 10th, lastDate is the start of the
        // 4th and upcomingDate the start of the 10th of next month.
        Date lastDate = today.minusDays(6).toDate();
        Date upcomingDate = today.plusMonths(1).toDate();

        try {
            // The query selects rows by region and date range, ordered by date as the grouping
            // below needs.
            List<TideEntry> entries = dbHelper.getTideEntryDao().queryBuilder().orderBy("date", true).where()
                    .eq("tideRegion_id", region)
                    .and()
                    .ge("date", lastDate)
                    .and()
                    .le("date", upcomingDate)
                    .query();

            // Convert entries to list of day entries
            List<DayTideEntries> dayEntries = entriesToDayEntries(entries);

            // Add entries to adapter
            mAdapter.clear();
            mAdapter.addAll(dayEntries);
            // Position 6 below is the seventh day group, which is the reference day only when each
            // of the six earlier days has at least one entry.
            mAdapter.notifyDataSetChanged();

            // Set selection to current day
            mListView.setSelection(6);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void dataUpdated(DataUpdatedFor.TideRegionEntries regionEntries) {
        // Updates for other regions are ignored; the comparison is by id, so any region object
        // with this id triggers a refresh.
        if (regionEntries.getRegion().getId() == regionId) {
            refreshFromDB();
        }
    }

    /**
     * Groups consecutive entries that share a calendar date in the default time zone, so the input
     * must already be sorted by date, as the query ensures. Example: entries at 02:00 and 08:00 on
     * one day and 03:00 the next give two groups, of sizes 2 and 1. An empty input gives an empty
     * list.
     */
    private List<DayTideEntries> entriesToDayEntries(List<TideEntry> entries) {
        List<DayTideEntries> dayTideEntries = new ArrayList<>();
        List<TideEntry> dayEntries = new ArrayList<>();
        TideEntry previousEntry = null;
        for (TideEntry entry : entries) {
            if (previousEntry == null) {
                dayEntries.add(entry);
            } else {
                LocalDate previousDate = LocalDate.fromDateFields(previousEntry.getDate());
                LocalDate currentDate = LocalDate.fromDateFields(entry.getDate());
                if (currentDate.isEqual(previousDate)) {
                    dayEntries.add(entry);
                } else {
                    // The finished group is handed over and a fresh list is started, so groups
                    // never share a backing list.
                    dayTideEntries.add(new DayTideEntries(dayEntries));
                    dayEntries = new ArrayList<>();
                    dayEntries.add(entry);
                }
            }
            previousEntry = entry;
        }

        // Add final date
        if (dayEntries.size() > 0) {
            // The last group is never closed inside the loop, so it is added here; the size check
            // keeps an empty input from producing an empty group.
            dayTideEntries.add(new DayTideEntries(dayEntries));
        }

        return dayTideEntries;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_tide_entries, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.tide_entries_calendar:
                // This fragment is the listener, so the chosen date arrives in onDateSet.
                DatePickerDialogUtil.showDatePickerDialog(getActivity(), this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Starts from today and overwrites year, month and day, so only the picked date matters;
        // picking January 5 arrives as month 0 and becomes month 1.
        LocalDate date = new LocalDate()
                .withYear(year)
                .withMonthOfYear(month + 1) // DatePicker months are zero-based
                .withDayOfMonth(day);

        // Stored before the request is posted, so the refresh triggered by the reply uses the new
        // range.
        reference = date.toDate();
        // The list is not refreshed here; it reloads when the DataUpdatedFor.TideRegionEntries
        // reply for this region reaches dataUpdated.
        BusManager.get().post(new DataUpdateRequired.TideRegionEntries(date.toDate(), region));

        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Tides")
                .setAction("Search date")
                .build());
    }
}
