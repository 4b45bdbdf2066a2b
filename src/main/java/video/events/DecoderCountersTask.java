/*
 * Delivers decoder counters to a video renderer event listener as a runnable task. The type field
 * selects the callback: 0 reports the video as disabled, and any other value reports it as
 * enabled.
 */
package video.events;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.Objects;

public final class DecoderCountersTask implements Runnable {

    public final int type;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Throws NullPointerException before any callback if no dispatcher was given.
                Objects.requireNonNull(dispatcher);
                // Takes the counters' monitor so that their latest values are visible.
                synchronized (counters) {
                }
                dispatcher.listener.onVideoDisabled(counters);

                return;
            default:
                // Every type other than 0 ends up here and reports the video as enabled.
                dispatcher.listener.onVideoEnabled(counters);
                return;
        }
    }
    public DecoderCountersTask(VideoRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int type) {
        this.type = type;
        this.dispatcher = dispatcher;
        this.counters = counters;
    }
}
