/*
 * Shows glossary text from a string resource id given at creation. newInstance stores the id under
 * TEXT_RESOURCE, onCreate copies it into resourceId, and onCreateView sets it on the text view.
 * onResume reports a screen view.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import cr.co.ucr.miocimar.R;

public class GlossaryFragment extends MIOFragment {

    private static final String TEXT_RESOURCE = "text_resource";

    /**
     * Must be a valid string resource id. It stays 0 when there are no arguments, and 0 is not a
     * resource id that setText can resolve.
     */
    private int resourceId;

    // --------
    // LIFECYCLE
    // --------

    public GlossaryFragment() {
    }

    public static GlossaryFragment newInstance(int helpResource) {
        GlossaryFragment fragment = new GlossaryFragment();
        Bundle args = new Bundle();
        args.putInt(TEXT_RESOURCE, helpResource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resourceId = getArguments().getInt(TEXT_RESOURCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_glossary, container, false);

        TextView text = v.findViewById(R.id.glossary_text);
        // The int overload of setText looks up the resource's string; it does not display the
        // number itself.
        text.setText(resourceId);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getTracker().setScreenName("Glossary");
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
