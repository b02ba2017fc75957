/*
 * Shows the ten newest notifications from the local database in a swipe-to-refresh list, either
 * unfiltered (empty filter) or limited to level 0 ("info") or levels above 0 ("warn"). On resume
 * it reloads from the database and then subscribes to the event bus. While subscribed,
 * data-updated events reload the list, a swipe posts an update request, and loading events drive
 * the spinner. Row taps, and on the unfiltered list a pending notification id, go to the host
 * activity through the selection interface. The shared "detail required" flag is cleared once that
 * pending notification opens or when the unfiltered list pauses.
 */
package cr.co.ucr.miocimar.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.squareup.otto.Subscribe;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.NotificationListAdapter;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.managers.NotificationOpenHelper;
import cr.co.ucr.miocimar.models.Notification;
import cr.co.ucr.miocimar.models.events.DataUpdateRequired;
import cr.co.ucr.miocimar.models.events.DataUpdatedFor;
import cr.co.ucr.miocimar.models.events.SwipeLoadingEvent;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class NotificationListFragment extends MIOFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity cast in onAttach and nulled in onDetach; onItemClick checks it so taps after
     * detach do nothing.
     */
    private OnNotificationSelectedListener mListener;
    private NotificationListAdapter mAdapter;
    /**
     * Besides "info" and "warn", any value adds no where clause; the empty string marks the
     * unfiltered list that may open a pending detail.
     */
    private String filter;
    /**
     * Id of a notification to open in detail, kept as text; it is nulled once opened so later
     * refreshes do not open it again.
     */
    private String notificationId;
    private ListView mListView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * filter must be non-null, because refreshFromDB and isAllList call equals on it.
     * notificationId may be null; parsing it then fails and no detail opens.
     */
    public static NotificationListFragment getInstanceWithFilter(String filter, String notificationId) {
        NotificationListFragment fragment = new NotificationListFragment();
        fragment.setFilter(filter);
        fragment.setNotificationId(notificationId);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);

        mAdapter = new NotificationListAdapter(getContext());
        mListView = view.findViewById(R.id.notification_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading before registering fills the list with what is already stored; later bus events
        // only reload it.
        refreshFromDB();
        BusManager.get().register(this);

        getTracker().setScreenName("Notification list");
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.get().unregister(this);

        // Only the unfiltered list drops the pending-detail request when it is left, so the
        // filtered tabs never clear it.
        if(isAllList())
            NotificationOpenHelper.setNotificationDetailRequired(getContext(), false);
    }

    @Override
    void refreshFromDB() {
        try {
            Dao<Notification, Integer> notificationDao = getDBHelper().getNotificationsDao();
            // Descending date order with limit 10 keeps only the newest ten rows, applied after
            // any level condition below.
            QueryBuilder<Notification, Integer> queryBuilder = notificationDao.queryBuilder()
                    .orderBy("date", false).limit(10L);

            if(filter.equals("info"))
                queryBuilder.where().eq("level", 0);
            else if (filter.equals("warn"))
                queryBuilder.where().gt("level", 0);

            List<Notification> notificationList = notificationDao.query(queryBuilder.prepare());

            // Arguments are compared as (other, notification), which gives descending order: dates
            // 5 and 9 sort as 9 then 5, newest first.
            Collections.sort(notificationList, (notification, other) -> Long.compare(other.getDate().getTime(), notification.getDate().getTime()));

            mAdapter.clear();
            mAdapter.addAll(notificationList);
            // The adapter's own Filter gets the same string, on top of the database filtering
            // above.
            mAdapter.getFilter().filter(filter);
            mAdapter.notifyDataSetChanged();

            // The flag is cleared only when the pending id is among the ten loaded rows; otherwise
            // it stays set and each later refresh tries again.
            if(isAllList() && NotificationOpenHelper.isNotificationDetailRequired(getContext()))
                if (showDetailNotification(notificationList))
                    NotificationOpenHelper.setNotificationDetailRequired(getContext(), false);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * With pending id "42" and a loaded row of id 42, the id is cleared, the listener gets 42 and
     * true is returned; with no match the id is kept and false is returned.
     */
    private boolean showDetailNotification(List<Notification> notificationList) {
        int id;
        try {
            id = Integer.valueOf(getNotificationId());
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            return false;
        }

        for (Notification notification : notificationList)
            if (notification.getId() == id){
                setNotificationId(null);
                mListener.onNotificationSelected(id);
                return true;
            }
        return false;
    }

    @Subscribe
    public void dataUpdated(DataUpdatedFor.Notifications event) {
        refreshFromDB();
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnNotificationSelectedListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The id passed on is the row id the adapter reports for that position, not the list
            // position.
            mListener.onNotificationSelected(id);
        }
    }

    private boolean isAllList(){
        return this.filter.equals("");
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public void onRefresh() {
        // Only asks for new data; the spinner is turned on and off by SwipeLoadingEvent in
        // loadingEvent.
        BusManager.get().post(new DataUpdateRequired.Notification());
    }

    @Subscribe
    public void loadingEvent(SwipeLoadingEvent event) {
        if (event.shouldShow())
            refreshLayout.setRefreshing(true);
        else
            refreshLayout.setRefreshing(false);
    }

    public interface OnNotificationSelectedListener {
        void onNotificationSelected(long id);
    }

}
