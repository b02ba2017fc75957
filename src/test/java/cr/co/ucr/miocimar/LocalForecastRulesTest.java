/*
 * Checks forecast rules without the network: which comment cards and icons CommentUtils picks for
 * an entry, how LocalForecastEntriesUtils names a direction given in degrees, when
 * TimestampManager asks for new data under a fixed Joda clock, and how HelpActivity words its
 * thresholds in the chosen units.
 */
package cr.co.ucr.miocimar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import cr.co.ucr.miocimar.activities.HelpActivity;
import cr.co.ucr.miocimar.managers.TimestampManager;
import cr.co.ucr.miocimar.models.LocalForecastEntry;
import cr.co.ucr.miocimar.utils.CommentUtils;
import cr.co.ucr.miocimar.utils.LocalForecastEntriesUtils;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalForecastRulesTest {

    /**
     * Builds an entry that carries only the given height, period and wind, with the other values
     * zero or null, and asks for its cards on the chosen coast.
     */
    private static List<CommentUtils.CommentCardsResponse> cards(float wind, float height, float period, boolean caribbean) {
        return CommentUtils.dataForEntry(new LocalForecastEntry(null, null, 0, height, 0, period, 0, wind, 0), caribbean);
    }

    /**
     * Expects exactly three cards in card order, each with the given string resource.
     */
    private static void assertCards(List<CommentUtils.CommentCardsResponse> cards, int... strings) {
        assertEquals(3, cards.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(strings[i], cards.get(i).getStringResource());
        }
    }

    @Test
    public void commentCardsFollowPacificBandsThenFallBackToCaribbeanOnes() {
        // Pacific: 25 km/h, 1.5 m, 12 s matches a band of each card
        assertCards(cards(25, 1.5f, 12, false),
                R.string.card2_pacific_level4, R.string.card1_level5, R.string.card3_pacific_level4);
        // The first card's picture for this Pacific entry.
        assertEquals(R.drawable.swimmer_lightblue, cards(25, 1.5f, 12, false).get(0).getAssetResource());
        // Pacific with no band (0.5 m at 20 s, 45 km/h): each card falls back to the Caribbean one
        assertCards(cards(45, 0.5f, 20, false),
                R.string.card2_caribbean_level5, R.string.card1_caribbean_level5, R.string.card3_caribbean_level4);
        // Caribbean bands go by height alone; 2.74 rounds to 2.7, still the 1.8-2.7 band
        assertCards(cards(5, 2.74f, 5, true),
                R.string.card2_caribbean_level3, R.string.card1_caribbean_level3, R.string.card3_caribbean_level3);
        // 3.0 m lies above the 1.8-2.7 band and lands in each card's level 1.
        assertCards(cards(5, 3.0f, 5, true),
                R.string.card2_caribbean_level1, R.string.card1_caribbean_level1, R.string.card3_caribbean_level1);
    }

    @Test
    public void directionSectorsWrapBelowZeroAndAboveFullTurn() {
        // The expected values show 0 read as south and 16 sectors of 22.5 degrees, each holding
        // its lower edge: 11.25 starts SSW, 348.7 is still SSE and 348.75 starts the south sector.
        // Out-of-range input wraps, so -90 counts as 270 (E) and 540 as 180 (N).
        assertEquals(R.string.S, LocalForecastEntriesUtils.textDirectionResource(0));
        assertEquals(R.string.SSW, LocalForecastEntriesUtils.textDirectionResource(11.25f));
        assertEquals(R.string.W, LocalForecastEntriesUtils.textDirectionResource(90));
        assertEquals(R.string.SSE, LocalForecastEntriesUtils.textDirectionResource(348.7f));
        assertEquals(R.string.S, LocalForecastEntriesUtils.textDirectionResource(348.75f));
        assertEquals(R.string.E, LocalForecastEntriesUtils.textDirectionResource(-90));
        assertEquals(R.string.N, LocalForecastEntriesUtils.textDirectionResource(540));
    }

    @After
    public void realClock() {
        // Puts Joda back on the system clock so that a fixed time does not leak into later tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void forecastsRefreshAfterAMinuteAndTidesOnANewDay() {
        Context context = RuntimeEnvironment.getApplication();
        DateTime evening = new DateTime(2026, 3, 10, 23, 58, 0);
        DateTimeUtils.setCurrentMillisFixed(evening.getMillis());
        // No timestamp is stored yet, so an update is required.
        assertTrue(TimestampManager.isUpdateRequired(context, TimestampManager.APIFunction.LOCAL_FORECASTS));
        TimestampManager.setTimestampNow(context, TimestampManager.APIFunction.LOCAL_FORECASTS);
        TimestampManager.setTimestampNow(context, TimestampManager.APIFunction.TIDES);

        DateTimeUtils.setCurrentMillisFixed(evening.plusSeconds(59).getMillis());
        // 59 seconds later, still on the same day, neither kind needs an update.
        assertFalse(TimestampManager.isUpdateRequired(context, TimestampManager.APIFunction.LOCAL_FORECASTS));
        assertFalse(TimestampManager.isUpdateRequired(context, TimestampManager.APIFunction.TIDES));

        // Two minutes later is past midnight: the forecasts are over a minute old, and the tides
        // were last fetched on the previous day.
        DateTimeUtils.setCurrentMillisFixed(evening.plusMinutes(2).getMillis());
        assertTrue(TimestampManager.isUpdateRequired(context, TimestampManager.APIFunction.LOCAL_FORECASTS));
        assertTrue(TimestampManager.isUpdateRequired(context, TimestampManager.APIFunction.TIDES));
    }

    @Test
    public void helpThresholdsUseTheChosenUnits() {
        // Value "1" for both unit preferences selects feet and knots, as the assertions show;
        // commit writes them before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_height_unit", "1").putString("pref_speed_unit", "1").commit();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("< 3 feet", ((TextView) help.findViewById(R.id.help_wave_weakest)).getText().toString());
        assertEquals("> 10 feet", ((TextView) help.findViewById(R.id.help_wave_strong)).getText().toString());
        assertEquals("< 12 knots", ((TextView) help.findViewById(R.id.help_wind_weakest)).getText().toString());
        assertEquals("Significant wave height (feet)",
                ((TextView) help.findViewById(R.id.help_wave_sig_height)).getText().toString());
    }
}
