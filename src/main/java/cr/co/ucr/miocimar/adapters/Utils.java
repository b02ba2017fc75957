package cr.co.ucr.miocimar.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.preference.PreferenceManager;

import cr.co.ucr.miocimar.R;
import cr.co.ucr.miocimar.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class for generic model methods.
 */
public class Utils {

    /**
     * Used only by hour(). The other formatters here use the device's default time zone.
     */
    private static final TimeZone tz = TimeZone.getTimeZone("America/Costa_Rica");

    /**
     * Returns the hour of the day in Costa Rica time (eg, 19)
     *
     * @param date
     *          Date to convert
     * @return Hour string
     */
    static String hour(Date date) {


        // A new SimpleDateFormat is built on each call because instances are not thread-safe and
        // must not be shared.
        SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());

        sdf.setTimeZone(tz);
        return sdf.format(date);
    }

    /**
     * Convert hour and minute in 24-hour format (eg, 19:00)
     *
     * @param date
     *          Date to convert
     * @return Hour and minute string
     */
    static String hourAndMinute(Date date) {


        // Locale.US keeps the digits ASCII. Unlike hour(), this formats in the device's default
        // time zone, not Costa Rica time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        return sdf.format(date);
    }

    /**
     * Returns in bitmap rotated.
     *
     * @param source
     *          Original bitmap
     * @param angle
     *          Angle of the rotation
     * @return Rotated bitmap
     */
    static Bitmap rotateBitmap(Bitmap source, float angle){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The new bitmap covers the whole source. filter=true smooths the result for angles that
        // aren't multiples of 90 degrees.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Indicates if date is in the same day as now date.
     *
     * @param now
     *          Now date
     * @param date
     *          Date to compare
     * @return Boolean indicating if is in the same day
     */
    static boolean isSameDay(Date now, Date date) {
        // Two dates are the same day when their yyyyMMdd strings match in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(now).equals(sdf.format(date));
    }

    /**
     * Returns date string in short format
     *
     * @param context
     *          Application context
     * @param date
     *          Date to convert to short format
     * @return Short date string
     */
    public static String getShortDate(Context context, Date date){
        // The pattern comes from resources, so it can differ per app language. This one formats
        // with the device locale; the header, short-time, notification-list and tide formatters
        // use getCurrentLocale instead.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_short), Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns date string in header format
     *
     * @param context
     *          Application context
     * @param date
     *          Date to convert to header format
     * @return Header date string
     */
    static String getHeaderDate(Context context, Date date){
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_header), Utils.getCurrentLocale(context));
        return sdf.format(date);
    }

    public static String getShortDateTime(Context context, Date date){
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_short_time), Utils.getCurrentLocale(context));
        return sdf.format(date);
    }

    /**
     * Returns date and time string in notifications format
     *
     * @param context
     *          Application context
     * @param date
     *          Date to convert to notifications format
     * @return Notification date string
     */
    static String getNotificationDate(Context context, Date date){
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_notification_list), Utils.getCurrentLocale(context));
        return sdf.format(date);
    }

    /**
     * Returns date and time string in notifications detail format
     *
     * @param context
     *          Application context
     * @param date
     *          Date to convert to notifications detail format
     * @return Notification detail date string
     */
    public static String getNotificationDetailDate(Context context, Date date){
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_notification_detail), Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns date string in tide entry format
     *
     * @param context
     *          Application context
     * @param date
     *          Date to convert to short format with year
     * @return Short date string with year
     */
    static String getShortDateWithYear(Context context, Date date){
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_tide_entries), Utils.getCurrentLocale(context));
        return sdf.format(date);
    }

    /**
     * Returns date string in comment start date format
     *
     * @param context
     *          Application context
     * @param date
     *          Date to convert to comment start date string
     * @return Comment start date string
     */
    public static String getCommentFirstDate(Context context, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_comment_start), Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns date string in comment end date format
     *
     * @param context
     *          Application context
     * @param date
     *          Date to convert to comment end date string
     * @return Comment end date string
     */
    public static String getCommentLastDate(Context context, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_comment_end), Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns correct title for moon phase icon
     *
     * @param context
     *          Application context
     * @param moonAge
     *          Moon phase code
     * @return Moon phase string
     */
    static String titleForMoon(Context context, int moonAge){
        // moonAge 1 is new moon, 2–8 waxing, 9 moon_1q, 10–16 gibbous, 17 full, 18–24 waning
        // gibbous, 25 moon_3q and 26–32 waning crescent. Any other value gives an empty string.
        switch (moonAge){
            case 1:
                return context.getResources().getString(R.string.moon_new);
            case 2:
                return context.getResources().getString(R.string.moon_waxing);
            case 3:
                return context.getResources().getString(R.string.moon_waxing);
            case 4:
                return context.getResources().getString(R.string.moon_waxing);
            case 5:
                return context.getResources().getString(R.string.moon_waxing);
            case 6:
                return context.getResources().getString(R.string.moon_waxing);
            case 7:
                return context.getResources().getString(R.string.moon_waxing);
            case 8:
                return context.getResources().getString(R.string.moon_waxing);
            case 9:
                return context.getResources().getString(R.string.moon_1q);
            case 10:
                return context.getResources().getString(R.string.moon_gibbous);
            case 11:
                return context.getResources().getString(R.string.moon_gibbous);
            case 12:
                return context.getResources().getString(R.string.moon_gibbous);
            case 13:
                return context.getResources().getString(R.string.moon_gibbous);
            case 14:
                return context.getResources().getString(R.string.moon_gibbous);
            case 15:
                return context.getResources().getString(R.string.moon_gibbous);
            case 16:
                return context.getResources().getString(R.string.moon_gibbous);
            case 17:
                return context.getResources().getString(R.string.moon_full);
            case 18:
                return context.getResources().getString(R.string.moon_waning_gibbous);
            case 19:
                return context.getResources().getString(R.string.moon_waning_gibbous);
            case 20:
                return context.getResources().getString(R.string.moon_waning_gibbous);
            case 21:
                return context.getResources().getString(R.string.moon_waning_gibbous);
            case 22:
                return context.getResources().getString(R.string.moon_waning_gibbous);
            case 23:
                return context.getResources().getString(R.string.moon_waning_gibbous);
            case 24:
                return context.getResources().getString(R.string.moon_waning_gibbous);
            case 25:
                return context.getResources().getString(R.string.moon_3q);
            case 26:
                return context.getResources().getString(R.string.moon_waning_crescent);
            case 27:
                return context.getResources().getString(R.string.moon_waning_crescent);
            case 28:
                return context.getResources().getString(R.string.moon_waning_crescent);
            case 29:
                return context.getResources().getString(R.string.moon_waning_crescent);
            case 30:
                return context.getResources().getString(R.string.moon_waning_crescent);
            case 31:
                return context.getResources().getString(R.string.moon_waning_crescent);
            case 32:
                return context.getResources().getString(R.string.moon_waning_crescent);
            default:
                return "";
        }
    }

    /**
     * Return current locale settings.
     *
     * @param context
     *          Application context
     * @return Locale data
     */
    public static Locale getCurrentLocale(Context context) {
        // Same rule as the news language: "1" gives es, "2" gives en, and anything else follows
        // the device. A missing preference makes the switch throw NullPointerException.
        String language = (String) PreferenceManager.getDefaultSharedPreferences(context).getAll()
                .get(context.getString(R.string.pref_language_key));
        switch (language){
            case "1":
                return new Locale("es");
            case "2":
                return new Locale("en");
            default:
                return Locale.getDefault().getDisplayLanguage().equals("español") ? new Locale("es") : new Locale("en");
        }
    }

    /**
     * Returns correct image by notification level.
     *
     * @param level
     *          level of the notification
     * @return Drawable resource
     */
    public static int notificationResourceByLevel(int level) {
        // Only levels 1 and 2 have their own icon. Every other value, including 0 and negatives,
        // gets the level 0 icon.
        switch (level){
            case 1:
                return R.drawable.notification_level_1;
            case 2:
                return R.drawable.notification_level_2;
            default:
                return R.drawable.notification_level_0;
        }
    }

    /**
     * Returns correct title by notification level.
     *
     * @param level
     *          level of the notification
     * @return String resource
     */
    public static int notificationTitleResourceByLevel(int level) {
        // Only level 0 is titled as info. Every other value is titled as a warning.
        switch (level){
            case 0:
                return R.string.menu_title_notification_info;
            default:
                return R.string.menu_title_notification_warning;
        }
    }

    /**
     * Returns correct image by wave meters.
     *
     * @param meters
     *          wave height in meters
     * @return Drawable resource
     */
    static int waveIconResource(float meters){
        // Height bands are below 1 m, 1 to under 2, 2 to under 3, and 3 or more, so exactly 2.0 is
        // orange. NaN fails every comparison and ends up red.
        if(meters < Constants.WAVE_METER_LEVEL_1){
            return R.drawable.oleaje_verde;
        }
        if(meters < Constants.WAVE_METER_LEVEL_2) {
            return R.drawable.oleaje_amarillo;
        }
        if(meters < Constants.WAVE_METER_LEVEL_3){
            return R.drawable.oleaje_anaranjado;
        }
        return R.drawable.oleaje_rojo;
    }

    /**
     * Returns correct image by wind speed.
     *
     * @param speed
     *          wind speed in Km/hour (Kph)
     * @return Drawable resource
     */
    static int windIconResource(float speed){
        // Speed bands in km/h are below 22, 22 to under 30, 30 to under 40, and 40 or more; for
        // example 29.9 is yellow.
        if(speed < 22) {
            return R.drawable.viento_verde;
        }
        if(speed < 30) {
            return R.drawable.viento_amarillo;
        }
        if(speed < 40) {
            return R.drawable.viento_anaranjado;
        }
        return R.drawable.viento_rojo;
    }
}
