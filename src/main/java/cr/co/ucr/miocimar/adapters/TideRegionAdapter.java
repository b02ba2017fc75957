/*
 * Lists tide regions, one row per region, showing a map icon and the region's localized name. Rows
 * reuse convertView when it is given and inflate the icon and title layout otherwise. The icon is
 * chosen from the region's Spanish name in getMapDrawable, so the choice does not depend on the
 * display language.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.TideRegion;
import cr.co.ucr.miocimar.utils.ScreenDensityInfo;

public class TideRegionAdapter extends ArrayAdapter<TideRegion> {

  public TideRegionAdapter(Context context) {
    super(context, 0);
  }

  @Override
  public long getItemId(int position) {
    // Row ids come from the region's own id rather than from its position.
    return getItem(position).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Get the data item for this position
    TideRegion tideRegion = getItem(position);

    // Check if an existing view is being reused, otherwise inflate the view
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext())
        .inflate(R.layout.view_icon_title, parent, false);
    }

    ScreenDensityInfo.getScreenDensity();
    ImageView icon = convertView.findViewById(R.id.icon);

    // The icon is keyed on the Spanish name, because getMapDrawable matches only the Spanish
    // spellings, such as "Limón".
    icon.setImageResource(getMapDrawable(tideRegion.getSpanishName()));

    TextView title = convertView.findViewById(R.id.welcome_title);
    // The title uses the locale of the current resources configuration.
    title.setText(
      tideRegion.getName(getContext().getResources().getConfiguration().locale));

    // Return the completed view to render on screen
    return convertView;
  }

  /**
   * Matching is exact, accents included, so "Limon" without the accent falls through.
   */
  public int getMapDrawable(final String name) {
    switch (name) {
      case "Golfito":
        return R.drawable.ic_mareas_golfito;
      case "Golfo Santa Elena":
        return R.drawable.ic_mareas_golfo_santa_elena;
      case "Uvita":
        return R.drawable.ic_mareas_uvita;
      case "Limón":
        return R.drawable.ic_mareas_limon;
      case "Bahía Culebra":
        return R.drawable.ic_mareas_bahia_culebra;
      case "Bahía Herradura":
        return R.drawable.ic_mareas_bahia_herradura;
      case "Quepos":
        return R.drawable.ic_mareas_quepos;
      case "Isla del Coco":
        return R.drawable.ic_mareas_isla_del_coco;
    }
    // Any name not listed above, including "Puntarenas", gets the Puntarenas drawable.
    return R.drawable.ic_mareas_puntarenas_marea;
  }

}
