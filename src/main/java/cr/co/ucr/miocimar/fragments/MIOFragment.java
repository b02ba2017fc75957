/*
 * Base fragment that gives subclasses the app's default analytics Tracker, taken from the App
 * application object in onCreate, and an ORMLite database helper opened on first use.
 * refreshFromDB is an empty hook that subclasses override to reload their data.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import cr.co.ucr.miocimar.app.App;
import cr.co.ucr.miocimar.managers.database.DataBaseHelper;

public class MIOFragment extends Fragment {

    private DataBaseHelper dbHelper;
    private Tracker mTracker;

    public Tracker getTracker() {
        return mTracker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App application = (App) getActivity().getApplication(); // here getActivity() is a hook to host activity
        mTracker = application.getDefaultTracker();
    }

    void refreshFromDB() {

    }

    public DataBaseHelper getDBHelper() {
        // The helper is fetched only once per fragment and then reused.
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(getContext(), DataBaseHelper.class);
        }
        return dbHelper;
    }
}
