/*
 * Shared static values: a log tag, wind and wave level thresholds, unit multipliers, and
 * DecimalFormat patterns that print no decimals, up to one, or up to two.
 */
package cr.co.ucr.miocimar.utils;

import java.text.DecimalFormat;

/**
 * Contains all the Constants used through the application
 */

public class Constants {

    public static final String LOG_FLOW = "MIO_FLOW";

    public static final float WIND_KMH_LEVEL_1 = 22.2f;
    public static final float WIND_KMH_LEVEL_2 = 29.6f;
    public static final float WIND_KMH_LEVEL_3 = 40.7f;
    public static final float WAVE_METER_LEVEL_1 = 1;
    public static final float WAVE_METER_LEVEL_2 = 2;
    public static final float WAVE_METER_LEVEL_3 = 3;

    /**
     * The feet and knot factors are the standard metre-to-foot and km/h-to-knot ratios. The km/h
     * and metre factors are 1, which leaves values unchanged.
     */
    public static final float MULTIPLIER_KMH = 1.0f;
    public static final float MULTIPLIER_FEET = 3.28084f;
    public static final float MULTIPLIER_KNOT = 0.539957f;
    public static final float MULTIPLIER_METER = 1.0f;

    /**
     * The # patterns drop trailing zeros and round half-even by default: decimalFormat prints 2.0
     * as 2 and 2.25 as 2.2.
     */
    public static final DecimalFormat noDecimalFormat = new DecimalFormat("#");
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");
}
