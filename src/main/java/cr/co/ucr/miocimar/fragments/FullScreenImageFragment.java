/*
 * Shows one image from a URL in a zoomable view. newInstance stores the URL under URL_KEY,
 * onCreate reads it back, and onCreateView loads it with Picasso. While resumed, the fragment is
 * registered on BusManager and has posted BottomNavStatus(false). onPause posts
 * BottomNavStatus(true) and then unregisters, so the bottom navigation is hidden only while this
 * screen is showing.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.models.events.BottomNavStatus;

public class FullScreenImageFragment extends Fragment {

    /**
     * This is an instance field, so newInstance reads it through the new fragment; every instance
     * holds the same key.
     */
    private String URL_KEY = "URL";

    private String url;

    // --------
    // LIFECYCLE
    // --------

    public FullScreenImageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, url stays null.
        if (getArguments() != null) {
            url = getArguments().getString(URL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fullscreen_image, container, false);

        ZoomageView imageView = v.findViewById(R.id.full_screen_image);
        Picasso.get().load(url).into(imageView);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusManager.get().register(this);

        // Hide bottom nav
        BusManager.get().post(new BottomNavStatus(false));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Show bottom nav
        BusManager.get().post(new BottomNavStatus(true));
        BusManager.get().unregister(this);
    }

    public static FullScreenImageFragment newInstance(String url) {
        FullScreenImageFragment fragment = new FullScreenImageFragment();
        Bundle args = new Bundle();
        args.putString(fragment.URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

}
