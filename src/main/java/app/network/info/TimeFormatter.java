/*
 * Formats result times as relative text for display.
 */
package app.network.info;

import android.text.format.DateUtils;

/**
 * Turns result times into text.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** How long ago the time was, in words ("5 minutes ago"), to the minute. */
    public static String formatRelative(long timeMillis) {
        // Minute resolution drops the seconds; a future time reads as "in 5 minutes".
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
