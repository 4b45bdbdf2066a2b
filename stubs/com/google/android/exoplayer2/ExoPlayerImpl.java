// Stand-in for ExoPlayer's ExoPlayerImpl: the application-thread side of the player. It keeps the
// playback info and the masking and pending state the playback-info handler reads and writes, and
// tells its listeners when the timeline changes or the position jumps.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaPeriodId;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayerImpl {
    /** Read (and dropped) by the shrunk build's listener events before they run. */
    public static int a;

    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Timeline.Period period = new Timeline.Period();

    public PlaybackInfo playbackInfo;
    public final List<MediaSourceHolderSnapshot> mediaSourceHolderSnapshots = new ArrayList<>();
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int pendingPlayWhenReadyChangeReason;
    public int maskingWindowIndex = -1;
    public long maskingWindowPositionMs;

    public ExoPlayerImpl(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public long periodPositionUsToWindowPositionUs(Timeline timeline, MediaPeriodId periodId, long positionUs) {
        timeline.getPeriodByUid(periodId.periodUid, period);
        return positionUs + period.getPositionInWindowUs();
    }

    /**
     * Only timeline changes and position jumps are reported, and the play-when-ready reason,
     * seekProcessed and oldMaskingMediaItemIndex are ignored; the library's method also reports
     * state, loading, tracks, errors and media-item transitions.
     */
    public void updatePlaybackInfo(PlaybackInfo newPlaybackInfo, int timelineChangeReason, int playWhenReadyChangeReason,
            boolean seekProcessed, boolean positionDiscontinuity, int positionDiscontinuityReason,
            long discontinuityWindowStartPositionUs, int oldMaskingMediaItemIndex) {
        PlaybackInfo previous = playbackInfo;
        playbackInfo = newPlaybackInfo;
        if (previous.timeline != newPlaybackInfo.timeline) {
            for (Player.EventListener listener : listeners) {
                listener.onTimelineChanged(newPlaybackInfo.timeline, timelineChangeReason);
            }
        }
        if (positionDiscontinuity) {
            // Both positions use the masking index clamped to 0, where the library takes each from
            // its own timeline and period.
            int windowIndex = Math.max(maskingWindowIndex, 0);
            Player.PositionInfo oldPosition = new Player.PositionInfo(windowIndex, previous.positionUs / 1000);
            long newPositionUs = discontinuityWindowStartPositionUs == C.TIME_UNSET
                    ? newPlaybackInfo.positionUs : discontinuityWindowStartPositionUs;
            Player.PositionInfo newPosition = new Player.PositionInfo(windowIndex, newPositionUs / 1000);
            for (Player.EventListener listener : listeners) {
                listener.onPositionDiscontinuity(positionDiscontinuityReason);
                listener.onPositionDiscontinuity(oldPosition, newPosition, positionDiscontinuityReason);
            }
        }
    }

    /** The timeline last known for one playlist item. */
    public static final class MediaSourceHolderSnapshot {
        public final Object uid;
        public Timeline timeline;

        public MediaSourceHolderSnapshot(Object uid, Timeline timeline) {
            this.uid = uid;
            this.timeline = timeline;
        }
    }
}
