// Stand-in for ExoPlayer's source.ProgressiveMediaPeriod: a period of progressively loaded media.
// It keeps what the extracted seek map tells (duration, live or not) and becomes prepared once a
// seek map is known; its listener (the media source) is told the refreshed source info.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.SeekMap;

public final class ProgressiveMediaPeriod {
    public final Listener listener;
    /** The ICY (Shoutcast) headers of the response, or null when it had none. */
    public Object icyHeaders;
    public SeekMap seekMap;
    public long durationUs = C.TIME_UNSET;
    /** The media's length in bytes, -1 when not known. */
    public long length = -1;
    public boolean isLive;
    public int dataType = 1;
    public boolean prepared;

    public ProgressiveMediaPeriod(Listener listener) {
        this.listener = listener;
    }

    public void maybeFinishPrepare() {
        if (prepared || seekMap == null) {
            return;
        }
        // Only sets the flag; the library also needs every track's format, builds track groups and
        // calls onPrepared.
        prepared = true;
    }

    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }
}
