/*
 * Runnable that passes one int and two longs to either an audio listener's underrun callback or a
 * bandwidth listener's sample callback. The constructor used sets type to 0 for the audio
 * dispatcher or 1 for the handler-and-listener pair. run casts target back to that class, and the
 * three values keep their order for both callbacks.
 */
package player.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class UnderrunBandwidthNotifier implements Runnable {
    public final int type;
    /**
     * The field is typed as Object so both target kinds fit. The cast in run depends on type
     * matching the constructor that was used.
     */
    public final Object target;
    public final int intArg;
    public final long firstLongArg;
    public final long secondLongArg;

    public UnderrunBandwidthNotifier(AudioRendererEventListener.EventDispatcher eventDispatcher, int intArg, long firstLongArg, long secondLongArg) {
        this.type = 0;
        this.target = eventDispatcher;
        this.intArg = intArg;
        this.firstLongArg = firstLongArg;
        this.secondLongArg = secondLongArg;
    }

    public UnderrunBandwidthNotifier(BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener handlerAndListener, int intArg, long firstLongArg, long secondLongArg) {
        this.type = 1;
        this.target = handlerAndListener;
        this.intArg = intArg;
        this.firstLongArg = firstLongArg;
        this.secondLongArg = secondLongArg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) this.target).listener.onAudioUnderrun(this.intArg, this.firstLongArg, this.secondLongArg);
                return;
            default:
                ((BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener) this.target).listener.onBandwidthSample(this.intArg, this.firstLongArg, this.secondLongArg);
                return;
        }
    }
}
