/*
 * Shows one region's local forecast as tabbed, swipeable pages, and lets a pull-to-refresh gesture
 * ask for fresh local forecast data over the event bus. The region id and name travel in the
 * fragment arguments from newInstance to onCreate. The id goes to the pager adapter, and the name
 * becomes the action bar title on every resume. The fragment is registered on the bus only between
 * onResume and onPause, so SwipeLoadingEvent posts can start or stop the refresh spinner only in
 * that window.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.LocalForecastPagerAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.RemoveElevationRequest;
import cr.co.ucr.miocimar.models.events.SwipeLoadingEvent;

public class LocalForecastPagerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same key or the value
     * comes back as the default.
     */
    private static final String REGION_ID = "region_id";
    private static final String REGION_NAME = "region_name";

    private int regionId;
    private String regionName;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The values go into the arguments bundle rather than fields so that they survive when the
     * framework recreates the fragment through the empty constructor.
     */
    public static LocalForecastPagerFragment newInstance(int regionId, String regionName) {
        LocalForecastPagerFragment fragment = new LocalForecastPagerFragment();
        Bundle args = new Bundle();
        args.putInt(REGION_ID, regionId);
        args.putString(REGION_NAME, regionName);
        fragment.setArguments(args);
        return fragment;
    }

    public LocalForecastPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, regionId stays 0 and regionName stays null, and that null is later
        // passed to setTitle.
        if (getArguments() != null) {
            regionId = getArguments().getInt(REGION_ID);
            regionName = getArguments().getString(REGION_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_forecast_pager, container, false);

        ViewPager viewPager = view.findViewById(R.id.local_forecast_pager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        LocalForecastPagerAdapter adapter = new LocalForecastPagerAdapter(getContext(), getChildFragmentManager(), regionId);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = view.findViewById(R.id.local_forecast_tabs);
        tabLayout.setupWithViewPager(viewPager);

        refreshLayout = view.findViewById(R.id.swipe_refresh);
        // refreshLayout is kept in a field because loadingEvent reaches it later, long after this
        // method returns.
        refreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register Event Bus
        BusManager.get().register(this);

        BusManager.get().post(new RemoveElevationRequest());

        // Assumes the host is an AppCompatActivity; any other host throws ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(regionName);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Un-register Event Bus
        BusManager.get().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Only posts the request. The spinner keeps turning until a SwipeLoadingEvent with
        // shouldShow false arrives while the fragment is registered.
        BusManager.get().post(new DataUpdateRequired.LocalForecast());
    }

    // Event Bus
    @Subscribe
    public void loadingEvent(SwipeLoadingEvent swipeLoadingEvent) {
        // Mirrors the event flag onto the spinner. refreshLayout is already set because events
        // arrive only after onResume, which runs after onCreateView.
        if (swipeLoadingEvent.shouldShow()) {
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

}
