/*
 * Runnable that reports audio renderer enable or disable to the dispatcher's listener, passing the
 * given decoder counters. Type 0 sends the disabled event and any other value sends the enabled
 * one.
 */
package player.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

import java.util.Objects;

public final class AudioCountersDispatch implements Runnable {
    public final int type;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public AudioCountersDispatch(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int type) {
        this.type = type;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // Only the disabled path checks the dispatcher for null and takes the counters'
                // lock before calling the listener. The enabled path calls straight through.
                Objects.requireNonNull(this.dispatcher);
                // take the counters' lock so their latest values are visible here
                synchronized (this.counters) {}
                this.dispatcher.listener.onAudioDisabled(this.counters);
                return;
            default:
                this.dispatcher.listener.onAudioEnabled(this.counters);
                return;
        }
    }
}
