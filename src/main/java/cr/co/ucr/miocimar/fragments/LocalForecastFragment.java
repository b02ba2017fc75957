/*
 * Shows one region's local forecast entries in a RecyclerView, as either a comment table or a data
 * table chosen by AdapterType, and keeps several such tables scrolling together. onResume
 * registers on BusManager, loads the region and its entries from the database, scrolls to the top,
 * starts broadcasting vertical scrolls and reports a screen view. onPause undoes the registration
 * and the listener, then asks the other tables to reset. ScrollEvents from other tables are
 * replayed here, and DataUpdatedFor events for this region reload the list.
 */
package cr.co.ucr.miocimar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.j256.ormlite.dao.Dao;
import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.activities.HelpActivity;
import cr.co.ucr.miocimar.activities.PagerHelpActivity;
import cr.co.ucr.miocimar.adapters.LocalForecastAdapter;
import cr.co.ucr.miocimar.adapters.LocalForecastCommentAdapter;
import cr.co.ucr.miocimar.adapters.LocalForecastDataAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.managers.database.DataBaseHelper;
import cr.co.ucr.miocimar.models.LocalForecastEntry;
import cr.co.ucr.miocimar.models.LocalForecastRegion;
import cr.co.ucr.miocimar.models.events.DataUpdatedFor;
import cr.co.ucr.miocimar.models.events.ScrollEvent;
import cr.co.ucr.miocimar.models.events.ScrollResetRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class LocalForecastFragment extends MIOFragment {

    // --------
    // FRAGMENT FACTORY
    // --------

    public enum AdapterType {
        /**
         * These numbers go into the argument bundle; getByValue maps them back and returns null
         * for any other value.
         */
        Comment(0), Data(1);

        private final int value;
        AdapterType(int i) { value = i; }
        public int getValue() { return value; }
        public static AdapterType getByValue(int value) {
            switch (value) {
                case 0: return Comment;
                case 1: return Data;
                default: return null;
            }
        }
    }

    private static final String REGION_ID = "region_id",
            TABLE_TYPE = "table_type";

    private int regionId;
    AdapterType adapterType;
    /**
     * Created once per view. It is added in onResume, removed in onPause, and detached for a
     * moment during onScrollSync.
     */
    private RecyclerView.OnScrollListener scrollListener;
    RecyclerView recyclerView;
    private LocalForecastAdapter adapter;
    private LocalForecastRegion region;

    public static LocalForecastFragment newInstance(int regionId, AdapterType type) {
        LocalForecastFragment fragment = new LocalForecastFragment();
        Bundle args = new Bundle();
        args.putInt(REGION_ID, regionId);
        args.putInt(TABLE_TYPE, type.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    // --------
    // LIFECYCLE
    // --------

    public LocalForecastFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            regionId = getArguments().getInt(REGION_ID);
            adapterType = AdapterType.getByValue(getArguments().getInt(TABLE_TYPE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_local_forecast, container, false);

        // Initializing RecyclerView
        // Layout manager
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // Adapter
        switch (adapterType) {
            case Comment:
                adapter = new LocalForecastCommentAdapter(new ArrayList<LocalForecastEntry>(),
                        getContext());
                break;
            case Data:
                adapter = new LocalForecastDataAdapter(new ArrayList<LocalForecastEntry>(),
                        getContext());
                break;
        }
        recyclerView.setAdapter(adapter);

        // ----
        // Scroll synchronization!
        // ----
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Broadcast vertical scrolls to the other tables
                if (dy != 0) {
                    BusManager.get().post(new ScrollEvent(dx, dy, recyclerView));
                }
            }
        };

        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering enables the @Subscribe methods below only while the fragment is resumed.
        BusManager.get().register(this);

        // Refresh from DB
        refreshFromDB();
        // Scroll back...
        onScrollReset(null);

        // Now, let's synchronize our table scrolls
        recyclerView.addOnScrollListener(scrollListener);

        // Tracking
        if (adapterType == AdapterType.Comment) {
            getTracker().setScreenName("Local forecast comments");
        } else if (adapterType == AdapterType.Data){
            getTracker().setScreenName("Local forecast data table");
        }
        // region was just loaded by refreshFromDB and must be non-null here; custom dimension 1
        // carries its Spanish name.
        getTracker().send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, region.getSpanishName())
                .build());

        // The help menu is shown only after a resume; onStop turns it off again.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.get().unregister(this);

        // Stop synchronizing table
        recyclerView.removeOnScrollListener(scrollListener);

        // Ask the other tables to scroll back to the top
        BusManager.get().post(new ScrollResetRequest());
    }

    @Override
    public void onStop() {
        super.onStop();
        setHasOptionsMenu(false);
    }

    // --------
    // EVENTBUS
    // --------

    @Subscribe
    public void dataUpdated(DataUpdatedFor.LocalForecastRegionEntries event) {
        // If this adapter is for the changed region (by ID) ...
        if (event.getRegion().getId() == regionId) {
            // then get the updated entries from the DB!
            refreshFromDB();
            Log.d("refreshFromDB", "SUCCESS");
        }
    }

    @Subscribe
    public void onScrollSync(ScrollEvent event) {
        // Events from this table are skipped. The listener is detached while replaying, so
        // scrollBy does not post a new ScrollEvent that would bounce between tables. Example:
        // table A scrolls dy 40 and posts; table B scrolls by 40 without posting.
        if (event.getOrigin() != recyclerView) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.scrollBy(event.getDx(), event.getDy());
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Subscribe
    public void onScrollReset(ScrollResetRequest event) {
        // The scroll runs on the UI thread even when the bus event was posted from another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_local_forecast, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.local_forecast_action_help) {
            // Help screen
            Intent i;
            switch (adapterType) {
                case Comment:
                    i = new Intent(getContext(), PagerHelpActivity.class);
                    // The comment table opens the pager help on its forecast pages. Every other
                    // table type opens the plain help screen.
                    i.putExtra(PagerHelpActivity.HELP_TYPE, PagerHelpActivity.HELP_TYPE_FORECAST);
                    break;
                default:
                    i = new Intent(getContext(), HelpActivity.class);
            }
            getContext().startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    // --------
    // DATA
    // --------

    @Override
    void refreshFromDB() {
        // Get the region
        DataBaseHelper dbHelper = getDBHelper();
        try {
            region = dbHelper.getLocalForecastRegionDao().queryForId(regionId);
            // This only ever sets the flag to true; nothing here resets it to false.
            if (region != null && region.getSpanishName().equals("Caribe")) {
                adapter.setCaribbean(true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {

            // Within the interval
            Dao<LocalForecastEntry, Integer> dao = dbHelper.getLocalForecastEntriesDao();
            // Sorting by date descending with a limit of 1 returns the newest entry.
            List<LocalForecastEntry> recentEntries = dao.queryBuilder()
                    .orderBy("date", false)
                    .limit(1L)
                    .query();
            if (recentEntries.size() < 1) return;
            LocalForecastEntry lastEntry = recentEntries.get(0);
            Date fromDate = new LocalDate(lastEntry.getDate(), DateTimeZone.forTimeZone(TimeZone.getDefault()))
                    .minusDays(7).toDate();

            List<LocalForecastEntry> entries = dao.queryBuilder().where()
                    .eq("localForecastRegion_id", region)
                    .and()
                    .ge("date", fromDate)
                    .query();

            // Display!
            displayEntries(entries);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void displayEntries(List<LocalForecastEntry> localForecastEntries) {
        // Setting the list does not redraw the rows; notifyDataSetChanged refreshes every row.
        adapter.setLocalForecastEntries(localForecastEntries);
        adapter.notifyDataSetChanged();
    }

}
