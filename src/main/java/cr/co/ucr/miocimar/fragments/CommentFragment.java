/*
 * Displays one comment passed in through the argument bundle and offers a share action in the
 * options menu. onCreateView reads the TITLE, IMAGE_URL, COMMENT and CATEGORY arguments and shows
 * the title, an optional Picasso-loaded image and the HTML-formatted comment. It also builds
 * shareableText, which onOptionsItemSelected later sends as plain text through an ACTION_SEND
 * intent. onCreateView must therefore run before the share item is picked, because until then
 * shareableText is null.
 */
package cr.co.ucr.miocimar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import cr.co.ucr.miocimar.R;

public class CommentFragment extends MIOFragment {

    /**
     * These are the argument keys. Callers must put these entries in the fragment's arguments,
     * because onCreateView reads all four from getArguments().
     */
    public static final String TITLE = "title",
            IMAGE_URL = "image_url",
            COMMENT = "comment",
            CATEGORY = "category";

    /**
     * Built once in onCreateView and stays null when the title is missing.
     */
    private String shareableText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not call onCreateOptionsMenu, and the share item
        // would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comment, container, false);

        // Extract arguments
        String category = getArguments().getString(CATEGORY);
        String title = getArguments().getString(TITLE);
        String imageUrl = getArguments().getString(IMAGE_URL);
        String comment = getArguments().getString(COMMENT);

        // Populate views
        TextView titleView = v.findViewById(R.id.comment_title);
        ImageView imageView = v.findViewById(R.id.comment_image);
        TextView commentText = v.findViewById(R.id.comment_text);

        titleView.setText(title);

        // Image
        if (imageUrl != null) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(imageUrl).into(imageView);
        }

        // Prepare comment text
        Spanned spannedComment = Html.fromHtml(comment);

        commentText.setText(spannedComment);

        // Prepare text for sharing
        if (title != null && spannedComment != null) {
            // Example: category "Pacific", title "Swell alert" and comment "<p>High waves</p>"
            // give "Pacific\nSWELL ALERT\n\nHigh waves" once the trailing whitespace is trimmed.
            shareableText = category + "\n"
                    + title.toUpperCase() + "\n\n"
                    + spannedComment.toString();
            // Trimming removes leading and trailing whitespace, such as the line breaks that
            // Html.fromHtml adds after block elements.
            shareableText = shareableText.trim();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getTracker().setScreenName("Comment");
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    // --------
    // MENU
    // --------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_menu_dark, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_action_share) {
            // Share comment
            getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Comment")
                    .setAction("Share")
                    .build());
            // An implicit ACTION_SEND intent with type text/plain lets any app that accepts plain
            // text receive the composed comment.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, shareableText);
            i.setType("text/plain");
            startActivity(i);
        }
        // The superclass result is returned for every item, including the share item that was
        // handled above.
        return super.onOptionsItemSelected(item);
    }

}
