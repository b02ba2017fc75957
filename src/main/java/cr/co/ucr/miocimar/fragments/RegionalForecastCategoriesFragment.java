/*
 * Lists regional forecast categories from the local database, sorted ascending by their "order"
 * column, under a title in a list without dividers. On resume it loads the rows, subscribes to the
 * event bus and posts a download request. The request goes out when the timestamp manager says one
 * is due or when nothing is stored yet. A later data-updated event reloads the list. Tapping a row
 * passes its id, as an int, to the host activity through the selection interface.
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
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.RegionalForecastCategoriesAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.managers.TimestampManager;
import cr.co.ucr.miocimar.models.RegionalForecast;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.DataUpdatedFor;

import java.sql.SQLException;
import java.util.List;

public class RegionalForecastCategoriesFragment extends MIOFragment implements AdapterView.OnItemClickListener {

    /**
     * Host activity cast in onAttach and nulled in onDetach; taps while detached are dropped.
     */
    private OnRegionalForecastCategorySelectedListener mListener;
    private RegionalForecastCategoriesAdapter mAdapter;
    private ListView mListView;

    public RegionalForecastCategoriesFragment() {
    }

    public interface OnRegionalForecastCategorySelectedListener {
        void onRegionalForecastCategorySelected(int id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.view_titled_list, container, false);

        TextView titleText = v.findViewById(R.id.list_title);
        titleText.setText(getResources().getString(R.string.regional_forecasts_list_title));

        mListView = v.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(null);

        mAdapter = new RegionalForecastCategoriesAdapter(getContext());
        mListView.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading first makes getCount below reflect the database, so an empty table triggers a
        // download even when the timestamp is not due.
        refreshFromDB();
        BusManager.get().register(this);
        if (TimestampManager.isUpdateRequired(getContext(),
                TimestampManager.APIFunction.REGIONAL_FORECASTS) || mAdapter.getCount() == 0) {
            // The timestamp is set before the request, so an empty result still waits for the next
            // interval unless the table stays empty.
            TimestampManager.setTimestampNow(getContext(), TimestampManager.APIFunction.REGIONAL_FORECASTS);
            BusManager.get().post(new DataUpdateRequired.RegionalForecast());
        }

        getTracker().setScreenName("Regional forecast category list");
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.get().unregister(this);
    }

    @Override
    void refreshFromDB() {
        try {
            Dao<RegionalForecast, Integer> regionalForecastDao = getDBHelper().getRegionalDao();
            // "order" is a database column here, sorted ascending so rows keep that stored order.
            QueryBuilder<RegionalForecast, Integer> queryBuilder = regionalForecastDao.queryBuilder()
                    .orderBy("order", true);

            // Runs the query straight from the builder; the adapter is cleared and refilled only
            // if it succeeds.
            List<RegionalForecast> regionalList = queryBuilder.query();

            mAdapter.clear();
            mAdapter.addAll(regionalList);
            mAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by Otto only while registered, between onResume and onPause.
     */
    @Subscribe
    public void dataUpdated(DataUpdatedFor.RegionalForecasts event) {
        refreshFromDB();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the interface throws ClassCastException here
        // when attached.
        mListener = (OnRegionalForecastCategorySelectedListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The adapter's long row id is cast to int before being passed on, so only its low 32
            // bits pass.
            mListener.onRegionalForecastCategorySelected((int) id);
        }
    }
}
