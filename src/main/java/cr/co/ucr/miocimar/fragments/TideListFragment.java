/*
 * Shows every tide region in its stored order and tells the host activity which one was tapped.
 * Each resume reloads the list from the database, registers on the bus, and posts a tide update
 * request when TimestampManager says the data is due or the list is empty. When the
 * DataUpdatedFor.TideRegionList reply arrives, the update time is recorded and the list is
 * reloaded. The host must implement OnFragmentInteractionListener, which receives the selection.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.TideRegionAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.managers.TimestampManager;
import cr.co.ucr.miocimar.models.TideRegion;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.DataUpdatedFor;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class TideListFragment extends MIOFragment implements AdapterView.OnItemClickListener{
    /**
     * Set in onAttach and cleared in onDetach, so it is only valid while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    private ListView mListView;
    private TideRegionAdapter mAdapter;

    public TideListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Standard initialization
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.view_titled_list, container, false);

        // Set list title
        TextView titleView = view.findViewById(R.id.list_title);
        titleView.setText(getResources().getString(R.string.list_title_tide_regions));

        // Instantiate adapter
        mAdapter = new TideRegionAdapter(getContext());
        mListView = view.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        // Row taps are handled in onItemClick.
        mListView.setOnItemClickListener(this);
        // Remove list divider
        mListView.setDivider(null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(
                getResources().getString(R.string.menu_title_tide));

        // The database load runs before the check below, so an empty table gives a zero count and
        // triggers a request.
        refreshFromDB();
        BusManager.get().register(this);

        // Request data update if it is required or list is empty
        if (TimestampManager.isUpdateRequired(getContext(), TimestampManager.APIFunction.TIDES) ||
                mAdapter.getCount() == 0) {
            // Posted after registering, so the reply can reach dataUpdated even if it is delivered
            // at once.
            BusManager.get().post(new DataUpdateRequired.Tides(new Date()));
        }

        getTracker().setScreenName("Tide region list");
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.get().unregister(this);
    }

    @Subscribe
    public void dataUpdated(DataUpdatedFor.TideRegionList tideRegionList) {
        // Set update timestamp
        TimestampManager.setTimestampNow(getContext(), TimestampManager.APIFunction.TIDES);

        refreshFromDB();
    }

    @Override
    void refreshFromDB() {
        try {
            // Regions are sorted ascending by the order column; on SQLException the adapter keeps
            // its previous contents.
            List<TideRegion> regions = getDBHelper().getTideRegionDao().queryBuilder()
                    .orderBy("order", true)
                    .query();
            mAdapter.clear();
            mAdapter.addAll(regions);
            mAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public interface OnFragmentInteractionListener {
        void onTideRegionSelected(int regionId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement
        // OnFragmentInteractionListener.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the adapter's row id, narrowed to int, rather than the list position.
        mListener.onTideRegionSelected((int)id);
    }
}
