/*
 * Builds a static help screen that explains how forecast values are graded, with every number
 * shown in the unit the user picked in settings. onCreate reads the height and speed unit
 * preferences as indexes. It uses them both to pick a unit label from the string arrays and to
 * choose a conversion multiplier, then fills four wave rows and four wind rows with threshold
 * ranges. onResume reports a "Help" screen view through the analytics tracker that onCreate
 * fetched from the App object.
 */
package cr.co.ucr.miocimar.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.app.App;
import cr.co.ucr.miocimar.utils.Constants;

/**
 * This activity was created to explain
 * how the data is valued in the forecast
 */
public class HelpActivity extends AppCompatActivity {
	/**
	 * Set in onCreate; onResume relies on it, which holds because Android calls onCreate before
	 * onResume.
	 */
	private Tracker mTracker;

	public Tracker getTracker() {
		return mTracker;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

		mTracker = ((App) getApplication()).getDefaultTracker();

		setSupportActionBar(findViewById(R.id.toolbar));

		// Implements the behavior of the toolbar
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icono_close);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.mio_grey_700));

		String[] heightArray = getResources().getStringArray(R.array.pref_height_values);
		String[] speedArray = getResources().getStringArray(R.array.pref_speed_values);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String wavePref = preferences.getString("pref_height_unit", "");
		String windPref = preferences.getString("pref_speed_unit", "");

		// Each stored preference is an index into pref_height_values or pref_speed_values, and the
		// same index later selects the multiplier.
		int waveInt = Integer.valueOf(wavePref);
		int windInt = Integer.valueOf(windPref);

		String heightLabel = heightArray[waveInt];
		String speedLabel = speedArray[windInt];

		TextView waveSigHeightLabel = findViewById(R.id.help_wave_sig_height);
		TextView waveMaxHeightLabel = findViewById(R.id.help_wave_max_height);
		TextView windSpeedLabel = findViewById(R.id.help_wind_speed);
		TextView windBurstLabel = findViewById(R.id.help_wind_burst);

		waveSigHeightLabel.setText(String.format(getString(R.string.help_wave_sig_height), heightLabel));
		waveMaxHeightLabel.setText(String.format(getString(R.string.help_wave_max_height), heightLabel));
		windSpeedLabel.setText(String.format(getString(R.string.help_wind_speed), speedLabel));
		windBurstLabel.setText(String.format(getString(R.string.help_wind_burst), speedLabel));

		int[] waveIds = {R.id.help_wave_weakest, R.id.help_wave_weak, R.id.help_wave_medium, R.id.help_wave_strong};
		int[] windIds = {R.id.help_wind_weakest, R.id.help_wind_weak, R.id.help_wind_medium, R.id.help_wind_strong};


		// Threshold for row i; the first value repeats because row 0 shows "<" level 1 and row 1
		// shows ">" level 1, while rows 2 and 3 show ">" levels 2 and 3.
		float[] waveThresholds = {Constants.WAVE_METER_LEVEL_1, Constants.WAVE_METER_LEVEL_1, Constants.WAVE_METER_LEVEL_2, Constants.WAVE_METER_LEVEL_3};
		float[] windThresholds = {Constants.WIND_KMH_LEVEL_1, Constants.WIND_KMH_LEVEL_1, Constants.WIND_KMH_LEVEL_2, Constants.WIND_KMH_LEVEL_3};

		float heightMultiplier = Constants.MULTIPLIER_METER;
		float speedMultiplier = Constants.MULTIPLIER_KMH;

		// Index 1 switches to the feet or knot multiplier; any other index keeps the meter or km/h
		// multiplier set just above.
		if (waveInt == 1) heightMultiplier = Constants.MULTIPLIER_FEET;
		if (windInt == 1) speedMultiplier = Constants.MULTIPLIER_KNOT;

		// A row whose view is not found in the layout is skipped by the null checks below.
		for (int i = 0; i < 4; i++){
			TextView waveLabel = this.findViewById(waveIds[i]);
			TextView windLabel = this.findViewById(windIds[i]);
			String symbol = (i == 0) ? "<" : ">";

			if (waveLabel != null){
				double val = waveThresholds[i] * heightMultiplier;
				String unitLabel = heightLabel;
				// Singular unit name for a value of exactly one
				if (val == 1.0){
					// Only an exact product of 1.0 uses the label shortened by its last character;
					// wind rows always keep the full label.
					unitLabel = heightLabel.substring(0, heightLabel.length() - 1);
				}
				waveLabel.setText(String.format(getString(R.string.help_range), symbol, Constants.noDecimalFormat.format(val), unitLabel));
			}

			if (windLabel != null){
                double val = windThresholds[i] * speedMultiplier;
                windLabel.setText(String.format(getString(R.string.help_range), symbol, Constants.noDecimalFormat.format(val), speedLabel));
			}
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		this.finish();
		// Up closes this screen instead of navigating to a parent activity.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sent on every resume, so returning to this screen counts as another view.
		mTracker.setScreenName("Help");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
