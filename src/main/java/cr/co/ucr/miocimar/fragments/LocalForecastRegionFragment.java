/*
 * Displays one local forecast region read from the database by id: its name in the current locale,
 * its wind, wave, temperature and salinity texts, and a map image. newInstance puts the id into
 * the arguments, onCreate reads it back, and onCreateView binds the views. Each onResume reloads
 * the row through refreshFromDB and then sends an analytics screen view whose custom dimension is
 * the region's Spanish name. The same Spanish name chooses the map drawable in getMapDrawable.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.managers.database.DataBaseHelper;
import cr.co.ucr.miocimar.models.LocalForecastRegion;

import java.sql.SQLException;
import java.util.Locale;

public class LocalForecastRegionFragment extends MIOFragment {

    private static final String REGION_ID = "region_id";

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int regionId;
    /**
     * Holds the row last loaded by refreshFromDB; onResume reads it for the analytics hit.
     */
    private LocalForecastRegion region;

    private TextView title;
    private TextView wind;
    private TextView waves;
    private TextView temperature;
    private TextView salinity;
    private ImageView map;

    public static LocalForecastRegionFragment newInstance(int regionId) {
        LocalForecastRegionFragment fragment = new LocalForecastRegionFragment();
        Bundle args = new Bundle();
        args.putInt(REGION_ID, regionId);
        fragment.setArguments(args);
        return fragment;
    }

    public LocalForecastRegionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            regionId = getArguments().getInt(REGION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_forecast_region, container, false);

        title = view.findViewById(R.id.title);
        wind = view.findViewById(R.id.wind);
        waves = view.findViewById(R.id.waves);
        temperature = view.findViewById(R.id.temperature);
        salinity = view.findViewById(R.id.salinity);
        map = view.findViewById(R.id.map);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Must run before the analytics hit below, because the hit reads region, which is filled
        // in here.
        refreshFromDB();

        // Google Analytics
        getTracker().setScreenName("Local forecast region");
        getTracker().send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, region.getSpanishName())
                .build());
    }

    void refreshFromDB() {
        DataBaseHelper dbHelper = getDBHelper();
        try {
            // Looks the row up by primary key. On SQLException the error is only printed, so
            // region and the views keep whatever they held before.
            region = dbHelper.getLocalForecastRegionDao().queryForId(regionId);
            displayRegion(region);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void displayRegion(LocalForecastRegion region) {
        // The configuration locale is passed to getName so the title follows the device language.
        Locale current = getContext().getResources().getConfiguration().locale;
        title.setText(region.getName(current));
        wind.setText(region.getWindText());
        waves.setText(region.getWaveText());
        temperature.setText(region.getTemperatureText());
        salinity.setText(region.getSalinityText());
        // The map image is chosen from the Spanish name, not the localized one, so it does not
        // change with the device language.
        map.setImageResource(getMapDrawable(region.getSpanishName()));
    }

    public int getMapDrawable(String spanishName) {
        switch (spanishName) {
            case "Puntarenas":
                return R.drawable.ic_puntarenas_local_region;
            case "Isla del Coco":
                return R.drawable.ic_isla_coco_local_region;
            case "Pac\u00edfico Norte-Centro":
                return R.drawable.ic_pacifico_norte_centro_local_region;
            case "Pac\u00edfico Norte-Norte":
                return R.drawable.ic_pacifico_norte_norte_local_region;
            case "Pac\u00edfico Central":
                return R.drawable.ic_pacifico_central_local_region;
            case "Pac\u00edfico Norte-Sur":
                return R.drawable.ic_pacifico_norte_sur_local_region;
            case "Pac\u00edfico Sur":
                return R.drawable.ic_pacifico_sur_local_region;
            default:
                return R.drawable.ic_caribe_local_region;
        }
    }

}
