/*
 * Shows one notification loaded from the database by id and lets the user share it as plain text.
 * newInstance stores the id through setNotificationId. Each onResume queries the row and, if one
 * is found, fills the views, sets the action bar title from the notification level, and builds
 * shareableText. It then sends an analytics screen view tagged with the notification title. The
 * share menu item sends shareableText through an ACTION_SEND chooser only after a notification has
 * been displayed.
 */
package cr.co.ucr.miocimar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.adapters.Utils;
import cr.co.ucr.miocimar.managers.database.DataBaseHelper;
import cr.co.ucr.miocimar.models.Notification;
import cr.co.ucr.miocimar.utils.UrlTextNoUnderline;

import java.sql.SQLException;

public class NotificationDetailFragment extends MIOFragment {

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView dateView;
    private TextView textView;

    /**
     * Null until displayNotification has run; onOptionsItemSelected skips sharing while it is
     * null.
     */
    private String shareableText;
    /**
     * newInstance narrows a long to this int, so ids beyond int range wrap; for example,
     * 4294967297L becomes 1.
     */
    private int notificationId;

    public NotificationDetailFragment() {
    }


    public static NotificationDetailFragment newInstance(long notificationId) {
        NotificationDetailFragment fragment = new NotificationDetailFragment();
        fragment.setNotificationId((int) notificationId);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the share item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        iconView = view.findViewById(R.id.notification_icon);
        titleView = view.findViewById(R.id.notification_title);
        subtitleView = view.findViewById(R.id.notification_subtitle);
        dateView = view.findViewById(R.id.notification_date);
        textView = view.findViewById(R.id.notification_text);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts empty so the analytics hit is still sent with a blank dimension when the row is
        // missing or the query fails.
        String title = "";
        try {
            Notification notification = retrieveNotificationFromDB();
            // queryForId returns null when no row has the id; the views then stay as inflated.
            if (notification != null) {
                title = notification.getTitle();
                displayNotification(notification);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Google Analytics
        getTracker().setScreenName("Notification detail");
        getTracker().send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, title)
                .build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_share) {
            if (shareableText != null) {
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Notification")
                        .setAction("Share")
                        .build());

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, shareableText);
                share.setType("text/plain");
                startActivity(share);
            }
        }
        // The superclass result is returned even after a share has started.
        return super.onOptionsItemSelected(item);
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public Notification retrieveNotificationFromDB() throws SQLException {
        DataBaseHelper dbHelper = getDBHelper();
        return dbHelper.getNotificationsDao().queryForId(notificationId);
    }

    public void displayNotification(Notification notification) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        // The title resource is chosen from the notification level, not from the notification
        // title.
        actionBar.setTitle(getResources().getString(Utils.notificationTitleResourceByLevel(notification.getLevel())));

        String title = notification.getTitle();
        String subtitle = notification.getSubtitle();
        String date = Utils.getNotificationDetailDate(getContext(), notification.getDate());

        iconView.setImageResource(Utils.notificationResourceByLevel(notification.getLevel()));
        titleView.setText(title);
        subtitleView.setText(subtitle);
        dateView.setText(date);
        // Html.fromHtml turns the HTML body into styled text with URLSpans for links, and
        // LinkMovementMethod makes those links clickable. stripUnderlines has to run after setText
        // because it reads the text back from the view.
        Spanned htmlSpan = Html.fromHtml(notification.getText());
        textView.setText(htmlSpan);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        stripUnderlines(textView);

        // toString drops the markup and keeps only the plain text. For example, the title "Aviso",
        // subtitle "S", date "D" and body "B" give "AVISO\nS\nD\n\nB". trim then removes leading
        // and trailing whitespace, such as trailing newlines left by paragraph tags. toUpperCase
        // uses the default locale.
        shareableText = title.toUpperCase() + "\n" + subtitle + "\n" + date + "\n\n" + htmlSpan.toString();
        shareableText = shareableText.trim();
    }

    /**
     * Copies the view's text and replaces each URLSpan with a UrlTextNoUnderline over the same
     * range and URL, then sets the copy back on the view.
     */
    public void stripUnderlines(TextView textView) {
        Spannable spannableText = new SpannableString(textView.getText());
        URLSpan[] spans = spannableText.getSpans(0, spannableText.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = spannableText.getSpanStart(span);
            int end = spannableText.getSpanEnd(span);
            // The start and end offsets were read before removal, since a removed span no longer
            // reports a position.
            spannableText.removeSpan(span);
            span = new UrlTextNoUnderline(span.getURL());
            spannableText.setSpan(span, start, end, 0);
        }

        textView.setText(spannableText);
    }
}
