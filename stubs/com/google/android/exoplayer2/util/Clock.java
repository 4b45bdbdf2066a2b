// Stand-in for ExoPlayer's Clock: the time source that bandwidth meters read.
package com.google.android.exoplayer2.util;

import android.os.SystemClock;

public interface Clock {

    /** The device clock: {@link SystemClock#elapsedRealtime()}. */
    Clock DEFAULT = SystemClock::elapsedRealtime;

    /** Milliseconds since boot, including time spent asleep. */
    long elapsedRealtime();
}
