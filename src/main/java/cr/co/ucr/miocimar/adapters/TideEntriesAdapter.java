package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.models.DayTideEntries;
import cr.co.ucr.miocimar.models.TideEntry;
import cr.co.ucr.miocimar.utils.Constants;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * This adapter represents the list of tides and the moon phase per day.
 * It's type is `DayTideEntries`
 */
public class TideEntriesAdapter extends ArrayAdapter<DayTideEntries> {

  public TideEntriesAdapter(Context context) {
    super(context, 0);
  }

  /**
   * Rows are recycled, so every property set below is set on all branches. The tide rows are
   * rebuilt each time.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Check if an existing view is being reused, otherwise inflate the view
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext())
        .inflate(R.layout.view_tides_and_moon, parent, false);
    }

    LinearLayout tidesContainer;

    TextView dayText;
    ImageView moonIcon;
    TextView moonText;
    LinearLayout layout;

    // Get the data item for this position
    DayTideEntries dayTideEntries = getItem(position);

    // Lookup view for data population
    dayText = convertView.findViewById(R.id.tide_day_header);
    layout = convertView.findViewById(R.id.tide_header);
    moonIcon = convertView.findViewById(R.id.tide_moon);
    tidesContainer = convertView.findViewById(R.id.tide_entries_container);
    moonText = convertView.findViewById(R.id.tide_moon_name);

    // Populate the data into the template view using the data object
    dayText.setText(Utils.getShortDateWithYear(getContext(), dayTideEntries.getDate()));

    // Get current date on the device timezone
    DateTime now = new DateTime(
      DateTimeZone.forTimeZone(TimeZone.getDefault())
    );
    // Convert entry date to data timezone
    DateTime date = new DateTime(dayTideEntries.getDate(),
      DateTimeZone.forOffsetHours(-6));

    // If the entry date is the same day as now let's mark today!
    if (now.toLocalDate().isEqual(date.toLocalDate())) {
      // The entry date is read at a fixed UTC-6 offset but compared with the device's local date.
      // The two agree only when the device is at that offset.
      layout.setBackgroundResource(R.color.mio_black);
    } else {
      layout.setBackgroundResource(R.color.mio_grey_500);
    }

    // The drawable is found by name. For example, moon 3 looks up drawable moon_3. getIdentifier
    // returns 0 when no such drawable exists.
    moonIcon.setImageResource(getContext().getResources()
      .getIdentifier("drawable/moon_" + String.valueOf(dayTideEntries.getMoon()),
        null, getContext().getPackageName()
      )
    );

    final String moonName = Utils.titleForMoon(getContext(), dayTideEntries.getMoon());
    // An empty title hides the moon name.
    if (moonName.isEmpty()) {
      moonText.setVisibility(View.GONE);
    } else {
      // Quarters, full moon and new moon are shown in bold
      switch (moonName) {
        // Titles are matched in both Spanish and English. A title not listed keeps the typeface
        // left by the recycled view.
        case "Cuarto creciente":
        case "First quarter":
        case "Cuarto menguante":
        case "Last quarter":
        case "Luna llena":
        case "Full moon":
        case "Luna nueva":
        case "New moon":
          moonText.setTypeface(null, Typeface.BOLD);
          break;
        case "Gibosa creciente":
        case "Waxing gibbous":
        case "Gibosa menguante":
        case "Waning gibbous":
        case "Luna menguante":
        case "Waning crescent":
        case "Luna creciente":
        case "Waxing crescent":
          moonText.setTypeface(null, Typeface.NORMAL);
          break;
      }
      moonText.setVisibility(View.VISIBLE);
      moonText.setText(moonName);
    }

    // Remove all possible previous added tides.
    tidesContainer.removeAllViews();
    // Populate all tideEntries for current TideEntry
    for (TideEntry tideEntry : dayTideEntries.getEntries()) {

      // With a null root, the attach flag has no effect, and the row gets default layout params
      // from addView.
      View view =
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_tide, null, true);

      ImageView tideIcon = view.findViewById(R.id.tide_icon);
      TextView tideTime = view.findViewById(R.id.tide_time);
      TextView tideHeight = view.findViewById(R.id.tide_height);

      if (tideEntry.isHighTide()) {
        tideIcon.setImageResource(R.drawable.ic_new_marea_alta);
      } else {
        tideIcon.setImageResource(R.drawable.ic_new_marea_baja);
      }
      tideTime.setText(Utils.hourAndMinute(tideEntry.getDate()));

      // The unit preference is read again for every tide entry.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

      // depends on unit configuration
      float unitMultiplier;
      String unitAbbr;
      if (prefs.getString("pref_height_unit", "")
        .equals("1")) {
        // Feet per metre. For example, 1.5 becomes about 4.92.
        unitMultiplier = Constants.MULTIPLIER_FEET;
        unitAbbr = getContext().getString(R.string.pref_height_abbr_foot);
      } else {
        unitMultiplier = Constants.MULTIPLIER_METER;
        unitAbbr = getContext().getString(R.string.pref_height_abbr_meter);
      }
      // Produces the value followed by a space and the unit abbreviation.
      tideHeight.setText(String.format(
        "%1$s %2$s",
        Constants.twoDecimalFormat.format(tideEntry.getTideHeight() * unitMultiplier),
        unitAbbr
      )
      );

      tidesContainer.addView(view);
    }

    return convertView;
  }
}
