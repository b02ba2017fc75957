/*
 * Builds the "more" screen: a version line made from the current year and a fixed version string,
 * and five rows that each report an Option to a listener the host sets through
 * setOnMoreOptionClicked. The fragment only forwards the choice; what each option opens is up to
 * the listener. Any tap made while no listener is set does nothing. onResume sets the action bar
 * title for this screen.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.utils.UrlTextNoUnderline;

import java.util.Calendar;

public class MoreFragment extends Fragment {

    private View view;
    /**
     * May be null; every click handler checks it before calling.
     */
    private OnMoreOptionClicked onMoreOptionClicked;

    public MoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);

        // Set version
        TextView version = view.findViewById(R.id.more_version);
        // Calendar.getInstance uses the device's default time zone and locale, so the year is the
        // device's current year.
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // The arguments fill the more_version placeholders in order: the year first, then the
        // version string.
        version.setText(getResources().getString(R.string.more_version, currentYear, "3.0.6"));

        view.findViewById(R.id.more_disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreOptionClicked != null) {
                    onMoreOptionClicked.onOptionSelected(Option.DISCLAIMER);
                }
            }
        });

        // The more_youtube row reports Option.LIVE.
        view.findViewById(R.id.more_youtube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreOptionClicked != null) {
                    onMoreOptionClicked.onOptionSelected(Option.LIVE);
                }
            }
        });

        view.findViewById(R.id.more_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreOptionClicked != null) {
                    onMoreOptionClicked.onOptionSelected(Option.CONTACT);
                }
            }
        });

        view.findViewById(R.id.more_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreOptionClicked != null) {
                    onMoreOptionClicked.onOptionSelected(Option.INFO);
                }
            }
        });

        view.findViewById(R.id.more_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreOptionClicked != null) {
                    onMoreOptionClicked.onOptionSelected(Option.SETTINGS);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host is an AppCompatActivity that has a support action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.more));
    }

    /**
     * Copies the view's text into a SpannableString and swaps each URLSpan for a
     * UrlTextNoUnderline over the same range, keeping its URL, then puts the copy back into the
     * view.
     */
    private void stripUnderlines(TextView textView) {
        Spannable spannableText = new SpannableString(textView.getText());
        URLSpan[] spans = spannableText.getSpans(0, spannableText.length(), URLSpan.class);

        for (URLSpan span : spans) {
            // The range is read before removeSpan, because a removed span no longer has a position
            // in the text.
            int start = spannableText.getSpanStart(span);
            int end = spannableText.getSpanEnd(span);
            spannableText.removeSpan(span);
            // getURL is read from the old span before the variable is reassigned to the
            // replacement.
            span = new UrlTextNoUnderline(span.getURL());
            spannableText.setSpan(span, start, end, 0);
        }

        textView.setText(spannableText);
    }

    public void setOnMoreOptionClicked(OnMoreOptionClicked onMoreOptionClicked) {
        this.onMoreOptionClicked = onMoreOptionClicked;
    }

    public interface OnMoreOptionClicked {
        void onOptionSelected(Option option);
    }

    /**
     * The values the rows report: DISCLAIMER, LIVE, CONTACT, INFO and SETTINGS, each tied to one
     * row in onCreateView.
     */
    public enum Option {
        DISCLAIMER,
        LIVE,
        SETTINGS,
        INFO,
        CONTACT
    }
}
