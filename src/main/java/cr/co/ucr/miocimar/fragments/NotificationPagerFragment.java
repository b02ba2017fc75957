/*
 * Hosts the notification tabs: a ViewPager whose adapter gets the received notification id, linked
 * to a TabLayout. On each resume it sets the action bar title and posts a notification update
 * request. The request goes out when the timestamp manager says one is due or the caller forced
 * it. It also jumps to page index 2 when an id was received, then asks for the toolbar elevation
 * to be removed. Both setters must run before the view is created, because onCreateView reads the
 * id and onResume reads the flag.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.NotificationPagerAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.managers.TimestampManager;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.RemoveElevationRequest;

public class NotificationPagerFragment extends Fragment {

    /**
     * Forces an update on resume regardless of the timestamp; nothing here resets it, so once true
     * every resume posts a request.
     */
    private boolean mShouldRefreshData = false;
    private String receivedNotificationId;
    private ViewPager mPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification_pager, container, false);

        mPager = v.findViewById(R.id.notification_pager);
        mPager.setAdapter(new NotificationPagerAdapter(getContext(), getChildFragmentManager(), getReceivedNotificationId()));

        TabLayout tabs = v.findViewById(R.id.notification_tabs);
        tabs.setupWithViewPager(mPager);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setTitle(getResources().getString(R.string.menu_title_notification));

        if (TimestampManager.isUpdateRequired(getContext(),
                TimestampManager.APIFunction.NOTIFICATIONS) || shouldRefreshData()) {
            // Stamping before posting means later resumes within the update interval do not post
            // again unless refresh is forced.
            TimestampManager.setTimestampNow(getContext(), TimestampManager.APIFunction.NOTIFICATIONS);
            BusManager.get().post(new DataUpdateRequired.Notification());
        }

        // The received id is never cleared here, so every resume returns to the third page (index
        // 2) while it is set.
        if (getReceivedNotificationId() != null)
            mPager.setCurrentItem(2);

        // Posted last, after title and page are set, on each resume.
        BusManager.get().post(new RemoveElevationRequest());
    }

    public boolean shouldRefreshData() {
        return mShouldRefreshData;
    }

    public void setShouldRefreshData(boolean mShouldRefreshData) {
        this.mShouldRefreshData = mShouldRefreshData;
    }

    public String getReceivedNotificationId() {
        return receivedNotificationId;
    }

    public void setReceivedNotificationId(String receivedNotificationId) {
        this.receivedNotificationId = receivedNotificationId;
    }

}
