/*
 * Maps a direction in degrees to one of sixteen compass-point string resources, each covering a
 * 22.5-degree sector. The labels run opposite to the angle: 0 gives S, 90 gives W and 180 gives N.
 */
package cr.co.ucr.miocimar.utils;

import cr.co.ucr.miocimar.R;

public class LocalForecastEntriesUtils {

    public static int textDirectionResource(float direction) {

        // Only one adjustment is made in each direction. -30 becomes 330, but -400 becomes -40 and
        // lands in S. 720 becomes 360, which also lands in S.
        if (direction < 0) {
            direction += 360.0f;
        }

        if (direction > 360) {
            direction = direction - 360;
        }

        // Stays 0 only when every comparison fails, as with NaN.
        int resId = 0;
        // The S sector wraps around zero, so it needs both tests. Exactly 360 is not reduced and
        // lands here too.
        if (direction < 11.25 || direction >= 348.75) {
            resId = R.string.S;

        } else if (direction < 33.75) {
            resId = R.string.SSW;

        } else if (direction < 56.25) {
            resId = R.string.SW;

        } else if (direction < 78.75) {
            resId = R.string.WSW;

        } else if (direction < 101.25) {
            resId = R.string.W;

        } else if (direction < 123.75) {
            resId = R.string.WNW;

        } else if (direction < 146.25) {
            resId = R.string.NW;

        } else if (direction < 168.75) {
            resId = R.string.NNW;

        } else if (direction < 191.25) {

            resId = R.string.N;
        } else if (direction < 213.75) {

            resId = R.string.NNE;
        } else if (direction < 236.25) {

            resId = R.string.NE;
        } else if (direction < 258.75) {

            resId = R.string.ENE;
        } else if (direction < 281.25) {

            resId = R.string.E;
        } else if (direction < 303.75) {

            resId = R.string.ESE;
        } else if (direction < 326.25) {

            resId = R.string.SE;
        } else if (direction < 348.75) {
            resId = R.string.SSE;
        }

        return resId;
    }
}
