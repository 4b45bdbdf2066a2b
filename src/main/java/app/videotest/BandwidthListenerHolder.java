/*
 * Keeps bandwidth listeners paired with their handlers and fans each sample out by posting a
 * BandwidthSampleDispatcher to every listener's handler, so each delegate runs on its handler's
 * thread, after dispatch has returned.
 */
package app.videotest;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a bandwidth monitor, each with the handler whose thread it is called on.
 */
public final class BandwidthListenerHolder {

    /** One listener and the handler it is called on. */
    public static final class BandwidthListener {
        public final Handler handler;
        public final BandwidthMeter.EventListener delegate;

        public BandwidthListener(Handler handler, BandwidthMeter.EventListener delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }
    }

    /**
     * Copy-on-write, so a listener added during a dispatch leaves that loop untouched; nothing
     * removes duplicates, so a listener added twice is called twice.
     */
    private final CopyOnWriteArrayList<BandwidthListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Handler handler, BandwidthMeter.EventListener delegate) {
        listeners.add(new BandwidthListener(handler, delegate));
    }

    /** Posts one sample to every listener, on its own handler. */
    public void dispatch(int elapsedMs, long bytes, long bitrate) {
        for (BandwidthListener listener : listeners) {
            listener.handler.post(new BandwidthSampleDispatcher(listener, elapsedMs, bytes, bitrate));
        }
    }
}
