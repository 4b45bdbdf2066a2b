// Stand-in for ExoPlayer's PlaybackInfo: a snapshot of the playback state passed from the playback
// thread to the player.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaPeriodId;

/**
 * Lacks the library's playback state, loading, track and error fields.
 */
public final class PlaybackInfo {
    public final Timeline timeline;
    public final MediaPeriodId periodId;
    public final long discontinuityStartPositionUs;
    public final long positionUs;

    public PlaybackInfo(Timeline timeline, MediaPeriodId periodId, long discontinuityStartPositionUs, long positionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
        this.positionUs = positionUs;
    }
}
