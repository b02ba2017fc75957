/*
 * Shows one welcome page: a title, body text and image passed in at creation. newInstance stores
 * the values in the fragment's argument Bundle, onCreate copies them into fields, and onCreateView
 * inflates one of two layouts, chosen by the first-page flag, and fills its three views. Passing
 * the values through arguments rather than a constructor lets them survive the system recreating
 * the fragment.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cr.co.ucr.miocimar.R;

public class WelcomeFragment extends Fragment {
    /**
     * Bundle keys; newInstance and onCreate must use the same ones.
     */
    private static final String TITLE = "title";
    private static final String TEXT = "text";
    private static final String IMAGE_ID = "imageId";
    private static final String IS_FIRST = "isFirst";

    private String title;
    private String text;
    private int imageId;
    private boolean isFirst;

    public static WelcomeFragment newInstance(String title, String text, int imageId, boolean isFirst) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(TEXT, text);
        args.putInt(IMAGE_ID, imageId);
        args.putBoolean(IS_FIRST, isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults (null texts, image 0 and false), so the
        // non-centered layout is used.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE);
            text = getArguments().getString(TEXT);
            imageId = getArguments().getInt(IMAGE_ID);
            isFirst = getArguments().getBoolean(IS_FIRST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        // Both layouts must define welcome_title, welcome_text and welcome_image, because the
        // lookups below assume all three exist.
        if (!isFirst)
            view = inflater.inflate(R.layout.fragment_welcome, container, false);
        else
            view = inflater.inflate(R.layout.fragment_welcome_center, container, false);

        TextView titleView = view.findViewById(R.id.welcome_title);
        TextView textView = view.findViewById(R.id.welcome_text);
        ImageView imageView = view.findViewById(R.id.welcome_image);

        titleView.setText(title);
        textView.setText(text);
        imageView.setImageResource(imageId);

        return view;
    }

}
