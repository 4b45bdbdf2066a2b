package app.videotest;

import android.os.SystemClock;

/**
 * Represents a span of time.
 */
public class TimedSpan {

    public long startTime;
    public long duration;

    /**
     * With an uptime of 10000 ms and a leadTime of 2500 ms, startTime is 7500 ms.
     */
    public TimedSpan(long _duration, long leadTime) {
        duration = _duration;
        // The uptime in the past from earlier initialization (in ms).
        startTime = SystemClock.uptimeMillis() - leadTime;
    }
}
