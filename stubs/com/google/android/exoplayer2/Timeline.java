// Stand-in for ExoPlayer's Timeline: the structure of the media being played, passed to listeners.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public abstract int getWindowCount();

    /** Fills period with the period named by periodUid and returns it, or null when it is not here. */
    public abstract Period getPeriodByUid(Object periodUid, Period period);

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    /** One period of a timeline: where it starts within its window. */
    public static final class Period {
        public long positionInWindowUs;

        public long getPositionInWindowUs() {
            return positionInWindowUs;
        }
    }
}
