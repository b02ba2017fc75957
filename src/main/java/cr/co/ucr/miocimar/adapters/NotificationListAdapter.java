package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.Notification;

/**
 * This adapter represents the list for notifications
 */
public class NotificationListAdapter extends ArrayAdapter<Notification> {

  public NotificationListAdapter(Context context) {
    super(context, 0);
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public long getItemId(int position) {
    return getItem(position).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Get the data item for this position
    Notification notification = getItem(position);

    // A null item yields no view.
    if (null == notification) {
      return null;
    }
    // Check if an existing view is being reused, otherwise inflate the view
    if (convertView == null) {
      // attachToRoot is false because the list view adds the row itself.
      convertView = LayoutInflater.from(getContext())
        .inflate(R.layout.view_notification, parent, false);
    }

    // Lookup view for data population
    ImageView icon = convertView.findViewById(R.id.icon);
    TextView title = convertView.findViewById(R.id.welcome_title);
    TextView subtitle = convertView.findViewById(R.id.subtitle);
    TextView date = convertView.findViewById(R.id.date);

    icon.setImageResource(Utils.notificationResourceByLevel(
      notification.getLevel()));
    title.setText(notification.getTitle());
    subtitle.setText(notification.getSubtitle());

    final String notificationDate = Utils.getNotificationDate(
      getContext(), notification.getDate()
    );
    date.setText(notificationDate);

    // Return the completed view to render on screen
    return convertView;
  }
}
