/*
 * Feeds a list of regional forecast categories. Each row inflates a view or reuses one, loads the
 * icon URL that matches the density stored in ScreenDensityInfo, and shows the name in the current
 * configuration locale. Row ids come from each category's own id, so click handlers receive that
 * id.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.RegionalForecast;
import cr.co.ucr.miocimar.utils.ScreenDensityInfo;

/**
 * Lists regional forecast categories, each with its icon for the screen density and its name in
 * the app's locale. Item ids are the category ids.
 */
public class RegionalForecastCategoriesAdapter extends ArrayAdapter<RegionalForecast> {

  public RegionalForecastCategoriesAdapter(Context context) {
    // Resource 0 is passed because getView inflates its own layout instead of using the
    // ArrayAdapter default view.
    super(context, 0);
  }

  @Override
  public long getItemId(int position) {
    return getItem(position).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RegionalForecast category = getItem(position);

    if (convertView == null) {
      convertView = LayoutInflater.from(getContext())
        .inflate(R.layout.view_icon_title, parent, false);
    }

    ImageView icon = convertView.findViewById(R.id.icon);
    Glide.with(getContext()).load(iconUrl(category, ScreenDensityInfo.getScreenDensity())).into(icon);

    TextView title = convertView.findViewById(R.id.welcome_title);
    title.setText(category.getName(getContext().getResources().getConfiguration().locale));

    return convertView;
  }

  /**
   * LOW picks the small icon and HIGH the large one; MEDIUM falls to the default branch and gets
   * the medium icon.
   */
  private static String iconUrl(RegionalForecast category, ScreenDensityInfo.ScreenDensity density) {
    switch (density) {
      case LOW:
        return category.getSmallIconUrl();
      case HIGH:
        return category.getLargeIconUrl();
      default:
        return category.getMediumIconUrl();
    }
  }
}
