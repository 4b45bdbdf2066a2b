/*
 * Static helpers for HTTP code: a regex that tells literal IP text from host names, and a
 * validator that turns a timeout and its unit into an int millisecond count. The private
 * constructor keeps the class from being instantiated.
 */
package util;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Host name checks and timeout conversion shared by the HTTP helpers.
 */
public final class HostPatterns {

    /** Matches IPv6 text (holds a colon) or dotted IPv4 text. */
    public static final Pattern IP_ADDRESS =
            Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private HostPatterns() {
    }

    /**
     * Converts a timeout to whole milliseconds. Rejects negative and too large values, and a
     * non-zero value that would round down to zero.
     */
    public static int checkDuration(String name, long duration, TimeUnit unit) {
        // The negative check runs before the null-unit check, so a negative duration with a null
        // unit throws IllegalArgumentException.
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        // toMillis saturates at Long.MAX_VALUE instead of overflowing, so the next check still
        // catches huge values.
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large.");
        }
        // For example, 500 MICROSECONDS becomes 0 ms and is rejected, while a duration of exactly
        // 0 is allowed.
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException(name + " too small.");
        }
        return (int) millis;
    }
}
