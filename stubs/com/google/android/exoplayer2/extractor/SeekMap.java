// Stand-in for ExoPlayer's extractor.SeekMap: how long the media is and whether it can be sought in.
package com.google.android.exoplayer2.extractor;

/**
 * Lacks the library's getSeekPoints, which in Unseekable returns startPosition.
 */
public interface SeekMap {
    boolean isSeekable();

    long getDurationUs();

    /** A seek map for media that can only be played from its start position. */
    final class Unseekable implements SeekMap {
        private final long durationUs;
        public final long startPosition;

        public Unseekable(long durationUs, long startPosition) {
            this.durationUs = durationUs;
            this.startPosition = startPosition;
        }

        @Override
        public boolean isSeekable() {
            return false;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }
    }
}
