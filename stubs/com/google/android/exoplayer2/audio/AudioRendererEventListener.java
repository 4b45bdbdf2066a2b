// Stand-in for ExoPlayer's AudioRendererEventListener: audio renderer callbacks and the dispatcher holding the listener.
package com.google.android.exoplayer2.audio;

import android.os.Handler;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public interface AudioRendererEventListener {

    default void onAudioEnabled(DecoderCounters counters) {
    }

    default void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    default void onAudioPositionAdvancing(long playoutStartSystemTimeMs) {
    }

    default void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    default void onAudioDisabled(DecoderCounters counters) {
    }

    default void onAudioSinkError(Exception audioSinkError) {
    }

    default void onAudioCodecError(Exception audioCodecError) {
    }

    default void onAudioDecoderReleased(String decoderName) {
    }

    /** Holds the handler and the listener that audio events are delivered to. */
    final class EventDispatcher {
        public final Handler handler;
        public final AudioRendererEventListener listener;

        /**
         * Stores both as given and posts nothing; the library requires a non-null handler whenever
         * the listener is non-null, and posts each event through that handler.
         */
        public EventDispatcher(Handler handler, AudioRendererEventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }
}
