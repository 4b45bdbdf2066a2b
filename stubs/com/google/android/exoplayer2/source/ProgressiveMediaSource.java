// Stand-in for ExoPlayer's source.ProgressiveMediaSource: keeps the timeline facts (duration,
// seekable, live) its period reports; an unknown duration keeps the one already known.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

public final class ProgressiveMediaSource implements ProgressiveMediaPeriod.Listener {
    public long timelineDurationUs = C.TIME_UNSET;
    public boolean timelineIsSeekable;
    public boolean timelineIsLive;

    @Override
    public void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive) {
        timelineDurationUs = durationUs == C.TIME_UNSET ? timelineDurationUs : durationUs;
        // Only stores the values; the library also publishes a new timeline when anything changed.
        timelineIsSeekable = isSeekable;
        timelineIsLive = isLive;
    }
}
