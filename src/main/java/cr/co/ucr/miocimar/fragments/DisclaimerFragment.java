/*
 * Shows the disclaimer layout with tappable links in its content text. On each resume it reports a
 * screen view named Disclaimer to the analytics tracker and sets the action bar title.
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

/**
 * Disclaimer screen of the More tab; the only interaction is tapping links inside its text.
 */
public class DisclaimerFragment extends MIOFragment {

    /**
     * The no-argument constructor lets the framework recreate the fragment.
     */
    public DisclaimerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_disclaimer, container, false);
        TextView text = v.findViewById(R.id.content);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        return v;
    }

    /**
     * Runs on every return to the screen, so a screen view is sent each time; the cast expects the
     * host to be an AppCompatActivity with a support action bar set.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTracker().setScreenName("Disclaimer");
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                getResources().getString(R.string.disclaimer));
    }
}
