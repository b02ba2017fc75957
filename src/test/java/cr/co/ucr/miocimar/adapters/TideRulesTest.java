/*
 * Checks two date rules without an activity: which moon ages name which phase, and the window a
 * DateRange builds around a reference time.
 */
package cr.co.ucr.miocimar.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cr.co.ucr.miocimar.utils.DateRange;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TideRulesTest {

    @Test
    public void moonAgeNamesItsPhase() {
        Context context = RuntimeEnvironment.getApplication();
        // Besides ages 1, 9, 17 and 25, ages next to them are checked; 0 and 33, outside 1 to 32,
        // give an empty title.
        assertEquals("New moon", Utils.titleForMoon(context, 1));
        assertEquals("Waxing crescent", Utils.titleForMoon(context, 8));
        assertEquals("First quarter", Utils.titleForMoon(context, 9));
        assertEquals("Waxing gibbous", Utils.titleForMoon(context, 16));
        assertEquals("Full moon", Utils.titleForMoon(context, 17));
        assertEquals("Waning gibbous", Utils.titleForMoon(context, 18));
        assertEquals("Last quarter", Utils.titleForMoon(context, 25));
        assertEquals("Waning crescent", Utils.titleForMoon(context, 32));
        assertEquals("", Utils.titleForMoon(context, 0));
        assertEquals("", Utils.titleForMoon(context, 33));
    }

    @Test
    public void dateRangeRunsFromSixDaysBeforeToAMonthAfterTheReferenceDay() {
        // Pins the zone so the expected strings do not depend on the machine; it stays set for the
        // rest of the JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Costa_Rica"));
        DateRange range = new DateRange(new DateTime(2026, 1, 31, 15, 45).toDate());
        // 31 January minus six days is 25 January; the 15:45 time drops to midnight and no offset
        // is written.
        assertEquals("2026-01-25T00:00:00.000", range.getStart());
        // A month after 31 January clamps to 28 February, since 2026 has no 29th.
        assertEquals("2026-02-28T00:00:00.000", range.getEnd());
    }
}
