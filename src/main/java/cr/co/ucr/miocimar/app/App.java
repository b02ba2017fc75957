/*
 * Applies a language chosen in default shared preferences to the app's resources at startup and
 * keeps it applied across configuration changes. It also initialises Joda-Time for Android and
 * hands out one lazily created Google Analytics tracker.
 */
package cr.co.ucr.miocimar.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import cr.co.ucr.miocimar.R;

import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

public class App extends Application {

    private Tracker mTracker;

    /**
     * Set by onCreate only when a preferred language differs from the current one; while it stays
     * null, configuration changes are left as the system delivers them.
     */
    private Locale locale = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies the stored locale, because a new system configuration would otherwise restore
        // the device language.
        if (locale != null)
        {
            newConfig.locale = locale;
            Locale.setDefault(locale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();

        // "1" means Spanish and "2" English; any other value, including the empty default, leaves
        // locale empty and nothing is changed.
        String lang = pref.getString("pref_language",""); // language is stored in preferences
        // This local shadows the field, so the field is written through this.locale below.
        String locale = "";
        switch (lang){
            case "1":
                locale = "es";
                break;
            case "2":
                locale = "en";
                break;
        }
        if (!"".equals(locale) && !config.locale.getLanguage().equals(locale))
        {
            this.locale = new Locale(locale);
            Locale.setDefault(this.locale);
            config.locale = this.locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        JodaTimeAndroid.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Synchronized so concurrent first calls build only one tracker; later calls return the cached
     * instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
