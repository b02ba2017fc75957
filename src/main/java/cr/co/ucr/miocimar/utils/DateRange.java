package cr.co.ucr.miocimar.utils;

import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The tide query window around a reference day: from midnight six days before it to midnight one
 * month after it, the days TideEntriesFragment shows, in the API's local date pattern.
 */
public class DateRange {

    private static final DateTimeFormatter FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private final String start;
    private final String end;

    public DateRange(Date reference) {
        DateTimeZone zone = DateTimeZone.forTimeZone(TimeZone.getDefault());
        LocalDate day = new LocalDate(reference, zone);
        start = FORMAT.print(day.minusDays(6).toDateTimeAtStartOfDay(zone));
        end = FORMAT.print(day.plusMonths(1).toDateTimeAtStartOfDay(zone));
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
