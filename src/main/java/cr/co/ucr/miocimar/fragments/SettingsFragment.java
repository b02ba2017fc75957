/*
 * Shows the preference screen inflated from the preferences XML and sends an analytics event
 * through the application's default tracker whenever the height unit, speed unit or language
 * preference changes. A language change also posts a restart event on the shared bus, while unit
 * changes are only logged. The tracker is fetched once in onCreatePreferences, and the three
 * change listeners read it later through getTracker.
 */
package cr.co.ucr.miocimar.fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.app.App;
import cr.co.ucr.miocimar.managers.BusManager;
import cr.co.ucr.miocimar.models.events.RestartAppEvent;

public class SettingsFragment extends PreferenceFragmentCompat {

    Tracker mTracker;
    public Tracker getTracker() {
        return mTracker;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The host activity's Application must be App or this cast throws; the tracker is stored
        // before any listener can fire.
        mTracker = ((App) getActivity().getApplication()).getDefaultTracker();

        // Load the Preferences from the XML file
        addPreferencesFromResource(R.xml.preferences);

        // findPreference returns null when the loaded XML has no preference with this key, and the
        // next line would then throw; the same holds for the other two keys.
        Preference distanceUnit = findPreference("pref_height_unit");
        distanceUnit.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Settings")
                        .setAction("Set distance unit to " + newValue)
                        .build());
                // Returning true lets the preference store newValue; returning false would reject
                // the change.
                return true;
            }
        });

        Preference speedUnit = findPreference("pref_speed_unit");
        speedUnit.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Settings")
                        .setAction("Set speed unit to " + newValue)
                        .build());
                return true;
            }
        });

        Preference language = findPreference("pref_language");
        language.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Settings")
                        .setAction("Set language to " + newValue)
                        .build());
                // Posted on every accepted language change; whatever subscribes to RestartAppEvent
                // decides how the restart happens.
                BusManager.get().post(new RestartAppEvent());
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        // The title is set on each resume so it replaces whatever title the previous screen left
        // in the shared action bar.
        super.onResume();

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(
                getResources().getString(R.string.more_settings));
    }
}
