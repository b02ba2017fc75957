/*
 * Displays a fixed help layout for the local forecast comment table and has no arguments or state.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cr.co.ucr.miocimar.R;

public class LocalForecastCommentHelpFragment extends Fragment {

    // --------
    // LIFECYCLE
    // --------

    public LocalForecastCommentHelpFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_local_forecast_comment_help, container, false);
    }

}
