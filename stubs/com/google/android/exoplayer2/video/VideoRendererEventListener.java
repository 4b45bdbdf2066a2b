// Stand-in for ExoPlayer's VideoRendererEventListener: video renderer callbacks and the dispatcher holding the listener.
package com.google.android.exoplayer2.video;

import android.os.Handler;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public interface VideoRendererEventListener {

    default void onVideoEnabled(DecoderCounters counters) {
    }

    default void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    default void onDroppedFrames(int count, long elapsedMs) {
    }

    default void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
    }

    default void onRenderedFirstFrame(Object output, long renderTimeMs) {
    }

    default void onVideoDisabled(DecoderCounters counters) {
    }

    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    default void onVideoDecoderReleased(String decoderName) {
    }

    default void onVideoCodecError(Exception videoCodecError) {
    }

    /** Holds the handler and the listener that video events are delivered to. */
    final class EventDispatcher {
        public final Handler handler;
        public final VideoRendererEventListener listener;

        public EventDispatcher(Handler handler, VideoRendererEventListener listener) {
            // No check here; ExoPlayer's dispatcher requires a non-null handler whenever the
            // listener is non-null.
            this.handler = handler;
            this.listener = listener;
        }
    }
}
