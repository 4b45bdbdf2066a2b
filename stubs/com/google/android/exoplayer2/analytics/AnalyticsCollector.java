// Stand-in for ExoPlayer's analytics.AnalyticsCollector: q(...) is its shrunk media-item-transition
// event body, passing the event to one analytics listener.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.MediaItem;

public final class AnalyticsCollector {
    private AnalyticsCollector() {
    }

    public static void q(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason, AnalyticsListener listener) {
        listener.onMediaItemTransition(eventTime, mediaItem, reason);
    }
}
