/*
 * Shows contact details and several web links. onCreateView takes five text views from the layout
 * and makes their links clickable. It then rebuilds each view's URL spans as UrlTextNoUnderline
 * spans that carry the same URL over the same range. onResume sets the action bar title.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.utils.UrlTextNoUnderline;

public class ContactFragment extends MIOFragment {

    // --------
    // UI ELEMENTS
    // --------

    TextView mioWeb, cneWeb, ictWeb, cimarWeb, contactInfo;

    // --------
    // LIFECYCLE
    // --------

    public ContactFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact_us, container, false);

        mioWeb = v.findViewById(R.id.mio_web);
        cneWeb = v.findViewById(R.id.cne_web);
        ictWeb = v.findViewById(R.id.ict_web);
        cimarWeb = v.findViewById(R.id.cimar_web);
        contactInfo = v.findViewById(R.id.contact_info);

        // Linkify
        mioWeb.setMovementMethod(LinkMovementMethod.getInstance());
        cneWeb.setMovementMethod(LinkMovementMethod.getInstance());
        ictWeb.setMovementMethod(LinkMovementMethod.getInstance());
        cimarWeb.setMovementMethod(LinkMovementMethod.getInstance());
        contactInfo.setMovementMethod(LinkMovementMethod.getInstance());

        // Remove underline from links
        stripUnderlines(mioWeb);
        stripUnderlines(cneWeb);
        stripUnderlines(ictWeb);
        stripUnderlines(cimarWeb);
        stripUnderlines(contactInfo);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.contact));
    }

    /**
     * Copies the text, finds every URLSpan, and for each one records its range, removes it and
     * attaches a UrlTextNoUnderline with the same URL over that range. The copy is then set back
     * on the view. Example: "Visit site" with a URLSpan over 6..10 ends up with a
     * UrlTextNoUnderline over 6..10. Text with no URL spans is set back with the same content.
     */
    private void stripUnderlines(TextView textView) {
        // The SpannableString copy gives an editable set of spans whatever CharSequence type
        // getText returns.
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            // The start and end must be read before removeSpan, because a span that is no longer
            // attached reports -1.
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new UrlTextNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

}
