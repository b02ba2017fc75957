/*
 * Lists every local forecast region from the database in its stored order and hands a tapped
 * region to the host activity. On each resume the fragment registers on the bus, reloads the list,
 * and posts a LocalForecast update request when TimestampManager reports the data as due or the
 * list is empty. When a DataUpdatedFor.LocalForecastRegionList event arrives, it records the
 * update time and reloads from the database. The host must implement OnLocalesForecastListener,
 * which onAttach checks.
 */
package cr.co.ucr.miocimar.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.LocalForecastRegionListAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.managers.TimestampManager;
import cr.co.ucr.miocimar.managers.database.DataBaseHelper;
import cr.co.ucr.miocimar.models.LocalForecastRegion;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.DataUpdatedFor;

import java.sql.SQLException;
import java.util.List;

public class LocalForecastRegionListFragment extends MIOFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private LocalForecastRegionListAdapter listAdapter;

    /**
     * Set in onAttach and cleared in onDetach, so item clicks after detach are ignored.
     */
    private OnLocalesForecastListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_titled_list, container, false);

        TextView title = view.findViewById(R.id.list_title);
        title.setText(getResources().getString(R.string.tides_and_wind));

        mListView = view.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);
        listAdapter = new LocalForecastRegionListAdapter(getActivity());
        mListView.setAdapter(listAdapter);

        // Must come after mListView is assigned above, because getListView just returns that
        // field.
        getListView().setDivider(null);

        return view;
    }

    void refreshFromDB() {
        DataBaseHelper dbHelper = getDBHelper();
        try {
            // Sorts ascending on the "order" column. The adapter is cleared before addAll so that
            // a reload replaces the items rather than appending to them. On SQLException the
            // adapter keeps its old items.
            List<LocalForecastRegion> regions = dbHelper.getLocalForecastRegionDao().queryBuilder().orderBy("order", true).query();
            listAdapter.clear();
            listAdapter.addAll(regions);
            listAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Event Bus
        BusManager.get().register(this);

        // Update data
        refreshFromDB();

        // Checked after refreshFromDB so an empty table forces a request even when the timestamp
        // is recent. For example, on a first run with no rows the count is 0 and the request is
        // posted.
        if (TimestampManager.isUpdateRequired(getContext(), TimestampManager.APIFunction.LOCAL_FORECASTS) ||
                listAdapter.getCount() == 0) {
            BusManager.get().post(new DataUpdateRequired.LocalForecast());
        }

        // Google Analytics
        getTracker().setScreenName("Local forecast list");
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Event Bus
        BusManager.get().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails when the host does not implement the interface, and that failure is
            // rethrown with a message.
            mListener = (OnLocalesForecastListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // Event Bus
    @Subscribe
    public void dataUpdated(DataUpdatedFor.LocalForecastRegionList event) {
        // Update timestamp
        TimestampManager.setTimestampNow(getContext(), TimestampManager.APIFunction.LOCAL_FORECASTS);
        // Because the timestamp is set here, later resumes skip the update request until
        // TimestampManager reports it as due again, unless the list is empty.
        refreshFromDB();
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (null != mListener) {
            // The row is read from the adapter at the clicked position, so it is the same object
            // shown in the list.
            LocalForecastRegion region = (LocalForecastRegion) mListView.getAdapter().getItem(position);
            mListener.onLocalForecastSelected(region);
        }
    }

    public interface OnLocalesForecastListener {
        void onLocalForecastSelected(LocalForecastRegion region);
    }
}
