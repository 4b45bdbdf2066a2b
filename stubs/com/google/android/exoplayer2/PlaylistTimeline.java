// Stand-in for ExoPlayer's PlaylistTimeline: the timeline of a playlist, made of its items'
// timelines one after another.
package com.google.android.exoplayer2;

public final class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;

    public PlaylistTimeline(Timeline[] timelines) {
        this.timelines = timelines;
    }

    @Override
    public int getWindowCount() {
        int count = 0;
        for (Timeline timeline : timelines) {
            count += timeline.getWindowCount();
        }
        return count;
    }

    @Override
    public Period getPeriodByUid(Object periodUid, Period period) {
        // Each child gets the uid as is; the library first splits off the item's uid.
        for (Timeline timeline : timelines) {
            Period found = timeline.getPeriodByUid(periodUid, period);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
