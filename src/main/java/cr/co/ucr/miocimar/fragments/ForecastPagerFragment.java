/*
 * Hosts the forecast screens in a ViewPager with tabs, fed by ForecastPagerAdapter through the
 * child fragment manager. On each resume it sets the title and may post local and regional
 * DataUpdateRequired events on BusManager. It posts them when TimestampManager reports
 * LOCAL_FORECASTS as due or when a caller has set the refresh flag. If a notification id was set,
 * it jumps to the third page. Finally it posts RemoveElevationRequest. Callers set the refresh
 * flag and the notification id through the setters before the fragment resumes.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.ForecastPagerAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.managers.TimestampManager;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.RemoveElevationRequest;

public class ForecastPagerFragment extends Fragment {

    /**
     * onResume only reads this flag; it keeps its value until setShouldRefreshData is called
     * again.
     */
    private boolean shouldRefreshDataLocal;
    private ViewPager mPager;

    /**
     * Any non-null value makes onResume switch the pager to index 2.
     */
    private String receivedNotificationId;

    public ForecastPagerFragment() {
        shouldRefreshDataLocal = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification_pager, container, false);

        // Set the adapter
        mPager = v.findViewById(R.id.notification_pager);
        // The child fragment manager nests the page fragments inside this fragment.
        mPager.setAdapter(new ForecastPagerAdapter(getContext(),getChildFragmentManager()));

        TabLayout tabs = v.findViewById(R.id.notification_tabs);
        // The tabs take their labels from the adapter's page titles and stay in step with the
        // pager.
        tabs.setupWithViewPager(mPager);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(
                getResources().getString(R.string.menu_title_forecast));

        // Check if we should refresh the lists
        if (TimestampManager.isUpdateRequired(getContext(), TimestampManager.APIFunction.LOCAL_FORECASTS)
                || shouldRefreshData()) {
            // The LOCAL_FORECASTS timestamp is set to now before posting. This one check triggers
            // both the local and the regional update events.
            TimestampManager.setTimestampNow(getContext(), TimestampManager.APIFunction.LOCAL_FORECASTS);
            BusManager.get().post(new DataUpdateRequired.LocalForecast());
            BusManager.get().post(new DataUpdateRequired.RegionalForecast());
        }

        // If a notification was received, switch to the third page
        if (getReceivedNotificationId() != null) {
            // Index 2 is the third tab, so the adapter must supply at least three pages.
            mPager.setCurrentItem(2);
        }

        // Ask to remove the elevation
        BusManager.get().post(new RemoveElevationRequest());
    }

    public boolean shouldRefreshData() {
        return shouldRefreshDataLocal;
    }
    public void setShouldRefreshData(boolean refreshData) {
        this.shouldRefreshDataLocal = refreshData;
    }

    public String getReceivedNotificationId() {
        return receivedNotificationId;
    }

    public void setReceivedNotificationId(String receivedNotificationId) {
        this.receivedNotificationId = receivedNotificationId;
    }
}
