/*
 * Runnable that reports a decoder's initialization to either an audio or a video listener. Each
 * constructor fixes the type from its dispatcher's class, 0 for audio and 1 for video. run then
 * casts the stored dispatcher back to that class and passes on the decoder name, the initialized
 * timestamp and the duration.
 */
package player.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class DecoderInitNotifier implements Runnable {
    public final int type;
    /**
     * The field is typed as Object so one field can hold either dispatcher kind. The type field is
     * what makes the cast in run match.
     */
    public final Object dispatcher;
    public final String decoderName;
    public final long initializedTimestampMs;
    public final long initializationDurationMs;

    public DecoderInitNotifier(AudioRendererEventListener.EventDispatcher eventDispatcher, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        this.type = 0;
        this.dispatcher = eventDispatcher;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    public DecoderInitNotifier(VideoRendererEventListener.EventDispatcher eventDispatcher, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        this.type = 1;
        this.dispatcher = eventDispatcher;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) this.dispatcher).listener.onAudioDecoderInitialized(this.decoderName, this.initializedTimestampMs, this.initializationDurationMs);
                return;
            // Any type other than 0 takes the video path. Only the constructors set type, so it is
            // always 0 or 1.
            default:
                ((VideoRendererEventListener.EventDispatcher) this.dispatcher).listener.onVideoDecoderInitialized(this.decoderName, this.initializedTimestampMs, this.initializationDurationMs);
                return;
        }
    }
}
