/*
 * Lists forecast regions, one row per region, showing a map icon and the region's localized name.
 * Rows reuse convertView when it is given and inflate the icon and title layout otherwise. The
 * icon is chosen from the region's Spanish name in getMapDrawable, so the choice does not depend
 * on the display language.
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
import cr.co.ucr.miocimar.models.LocalForecastRegion;
import cr.co.ucr.miocimar.utils.ScreenDensityInfo;

public class LocalForecastRegionListAdapter extends ArrayAdapter<LocalForecastRegion> {

  public LocalForecastRegionListAdapter(Context context) {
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
    LocalForecastRegion localForecastRegion = getItem(position);

    // A null item yields no row view.
    if (null == localForecastRegion) {
      return null;
    }
    // Check if an existing view is being reused, otherwise inflate the view
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext())
        .inflate(R.layout.view_icon_title, parent, false);
    }

    ScreenDensityInfo.getScreenDensity();
    ImageView icon = convertView.findViewById(R.id.icon);

    // The icon lookup uses the Spanish name, because getMapDrawable matches only the Spanish
    // spellings.
    icon.setImageResource(getMapDrawable(localForecastRegion.getSpanishName()));

    TextView title = convertView.findViewById(R.id.welcome_title);
    // The title uses the locale of the current resources configuration.
    title.setText(
      localForecastRegion.getName(getContext().getResources().getConfiguration().locale));

    // Return the completed view to render on screen
    return convertView;
  }

  /**
   * Matching is exact, accents included. Any name not listed, such as a misspelled one, gets the
   * caribe drawable.
   */
  public int getMapDrawable(final String name) {
    switch (name) {
      case "Pacífico Central":
        return R.drawable.ic_pronosticos_locales_pacifico_central;
      case "Pacífico Norte-Centro":
        return R.drawable.ic_pronosticos_locales_pacifico_norte_centro;
      case "Pacífico Norte-Norte":
        return R.drawable.ic_pronosticos_locales_pacifico_norte_norte;
      case "Pacífico Norte-Sur":
        return R.drawable.ic_pronosticos_locales_pacifico_norte_sur;
      case "Pacífico Sur":
        return R.drawable.ic_pronosticos_locales_pacifico_sur;
      case "Isla del Coco":
        return R.drawable.ic_pronosticos_locales_isla_del_coco;
      case "Puntarenas":
        return R.drawable.ic_pronosticos_locales_puntarenas;
    }
    return R.drawable.ic_pronosticos_locales_caribe;
  }

}
