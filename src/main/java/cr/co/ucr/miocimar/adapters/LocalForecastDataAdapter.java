/*
 * Shows a local forecast as one RecyclerView row per day, where each day is four consecutive
 * entries of a flat list. getItemCount divides the list size by four, getItem picks the first
 * entry of a day, and setView fills that day's header and four rows from indexes position * 4 to
 * position * 4 + 3. Heights and speeds are scaled each time a row is bound, using the unit
 * preferences in the default SharedPreferences. setLocalForecastEntries replaces the list, and the
 * constructor calls it before the context is stored.
 */
package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.LocalForecastEntry;
import cr.co.ucr.miocimar.utils.Constants;
import cr.co.ucr.miocimar.utils.LocalForecastEntriesUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class LocalForecastDataAdapter extends LocalForecastAdapter {

  /**
   * Used for preference lookups, string resources and header date formatting while binding.
   */
  private final Context context;
  private List<LocalForecastEntry> localForecastEntries;

  public LocalForecastDataAdapter(List<LocalForecastEntry> entries, Context context) {
    setLocalForecastEntries(entries);
    this.context = context;
  }

  /**
   * Returns the specific `LocalForecastEntry` for each day.
   */
  public LocalForecastEntry getItem(int id) {
    // The id is a day index, so day 2 returns entry 8, the first of that day's four.
    return  localForecastEntries.get(id * 4);
  }


  public Context getContext() {
    return context;
  }

  @Override
  public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.view_local_forecast_item, parent, false);
    return new SimpleViewHolder(view);
  }

  @Override
  public void onBindViewHolder(SimpleViewHolder holder, int position) {
    View v = holder.view;
    setView(position, v);
  }

  @Override
  public int getItemCount() {
    // Integer division counts only full days: 10 entries give 2 days, and entries 8 and 9 are
    // never shown.
    return localForecastEntries.size() / 4;
  }

  /**
   * Fills the given view with the four forecast entries of the day at the position.
   */
  private void setView(int position, View view) {
    Date date = getItem(position).getDate();
    LinearLayout headerLayout = view.findViewById(R.id.local_forecast_header);

    // Today's date is taken in the device's default zone, and the entry date is also converted
    // with the default zone, so both dates are compared on the same local calendar.
    DateTime now = new DateTime(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    LocalDateTime dateTime = new LocalDateTime(date);

    // Only the current day gets the black header. Every other day is grey.
    if (now.toLocalDate().isEqual(dateTime.toLocalDate())) {
      headerLayout.setBackgroundResource(R.color.mio_black);
    } else {
      headerLayout.setBackgroundResource(R.color.mio_grey_500);
    }
    TextView dateBand = view.findViewById(R.id.date_band);
    dateBand.setText(Utils.getHeaderDate(getContext(), date));

    // Layout containers
    List<LinearLayout> layouts = new ArrayList<>();
    layouts.add(view.findViewById(R.id.row1));
    layouts.add(view.findViewById(R.id.row2));
    layouts.add(view.findViewById(R.id.row3));
    layouts.add(view.findViewById(R.id.row4));

    for (int i = 0; i < 4; ++i) {
      // Row i of day position reads entry position * 4 + i, so day 1, row 2 reads entry 6.
      LocalForecastEntry entry = localForecastEntries.get(position * 4 + i);
      LinearLayout layout = layouts.get(i);

      DecimalFormat df = Constants.decimalFormat;

      TextView hourText = layout.findViewById(R.id.local_forecast_entry_hour);
      hourText.setText(Utils.hour(entry.getDate()));

      ImageView waveIcon = layout.findViewById(R.id.local_forecast_entry_wave_icon);
      waveIcon.setImageResource(Utils.waveIconResource(entry.getWaveHeightSig()));


      // CONVERSIONS
      // PIE    0.3048
      // MILLAS 0.539957

      // manage the unit of the wave
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
      // Both multipliers are read again for every row, so a changed preference takes effect the
      // next time the day is bound.
      float heightMultiplier;
      float speedMultiplier;

      // if selected option is feet
      if (prefs.getString("pref_height_unit", "")
        .equals("1")) {
        // convert
        heightMultiplier = Constants.MULTIPLIER_FEET;
      } else {
        // Any value other than "1", including the empty default when the preference was never set,
        // shows meters.
        heightMultiplier = Constants.MULTIPLIER_METER;
      }

      if (prefs.getString("pref_speed_unit", "")
        .equals("1")) {
        // convert
        speedMultiplier = Constants.MULTIPLIER_KNOT;
      } else {
        // As with height, only "1" selects knots. Anything else shows km/h.
        speedMultiplier = Constants.MULTIPLIER_KMH;
      }

      TextView waveHeight = layout.findViewById(R.id.local_forecast_entry_wave_height);
      // Significant and maximum heights share the same multiplier and the shared decimal format.
      waveHeight.setText(df.format(entry.getWaveHeightSig() * heightMultiplier));

      TextView maxWaveHeight = layout.findViewById(R.id.local_forecast_entry_wave_max_height);
      maxWaveHeight.setText(df.format(entry.getWaveHeightMax() * heightMultiplier));

      TextView wavePeriod = layout.findViewById(R.id.local_forecast_entry_wave_period);
      StringBuilder sb = new StringBuilder();
      // The period is rounded to a whole number, so 12.5 is shown as 13.
      sb.append(Math.round(entry.getWavePeriod()));
      wavePeriod.setText(sb.toString());

      ImageView windIcon = layout.findViewById(R.id.local_forecast_entry_wind_icon);
      windIcon.setImageResource(Utils.windIconResource(entry.getWindSpeed()));

      TextView windSpeed = layout.findViewById(R.id.local_forecast_entry_wind_speed);
      windSpeed.setText(df.format(entry.getWindSpeed() * speedMultiplier));

      TextView windBurst = layout.findViewById(R.id.local_forecast_entry_wind_burst);
      windBurst.setText(df.format(entry.getWindBurst() * speedMultiplier));

      ImageView windDirection = layout.findViewById(R.id.local_forecast_entry_wind_direction);

      TextView windDirectionText =
        layout.findViewById(R.id.local_forecast_entry_wind_direction_text);

      ImageView waveDirection = layout.findViewById(R.id.local_forecast_entry_wave_direction);

      TextView waveDirectionText =
        layout.findViewById(R.id.local_forecast_entry_wave_direction_text);

      // Both direction labels come from the same mapping, from direction value to string resource.
      windDirectionText.setText(getContext().getString(
        LocalForecastEntriesUtils.textDirectionResource(entry.getWindDirection())));
      waveDirectionText.setText(getContext().getString(
        LocalForecastEntriesUtils.textDirectionResource(entry.getWaveDirection())));

      // Wave and wind use the same arrow drawable, and each arrow is rotated by its entry's
      // direction in degrees.
      final int resourceId = R.drawable.forecast_direction;
      waveDirection.setImageResource(resourceId);
      waveDirection.setRotation(entry.getWaveDirection());

      windDirection.setImageResource(resourceId);
      windDirection.setRotation(entry.getWindDirection());
    }
  }

  @Override
  public void setLocalForecastEntries(List<LocalForecastEntry> localForecastEntries) {
    // The field is null on the first call from the constructor. On later calls, the previous list
    // object is emptied before it is replaced.
    if (this.localForecastEntries != null) {
      this.localForecastEntries.clear();
    }
    this.localForecastEntries = localForecastEntries;
  }

  /**
   * This adapter ignores the Caribbean flag.
   */
  @Override
  public void setCaribbean(boolean isCaribbean) { }
}
