/*
 * Shows a static information screen whose content text has clickable links. Each time the screen
 * resumes, it reports a screen view to the analytics tracker inherited from MIOFragment and sets
 * the action bar title.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;

import cr.co.ucr.miocimar.R;

public class AboutUsFragment extends MIOFragment {

    // --------
    // LIFECYCLE
    // --------

    public AboutUsFragment() {
    }

    /**
     * An empty Bundle is attached so that getArguments() returns a bundle rather than null in
     * onCreate.
     */
    public static AboutUsFragment newInstance() {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about_us, container, false);
        TextView text = v.findViewById(R.id.content);
        // LinkMovementMethod makes the link spans in the text respond to taps; without it the
        // links are drawn but cannot be followed.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getTracker().setScreenName("About us");
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // The cast requires the hosting activity to be an AppCompatActivity that has a support
        // action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(
                getResources().getString(R.string.menu_title_info));
    }
}
