/*
 * Runnable that carries one bandwidth sample (elapsed milliseconds, byte count, bitrate) and, when
 * run, passes those three values to the delegate held by the given listener.
 */
package app.videotest;

public final class BandwidthSampleDispatcher implements Runnable {

    public final BandwidthListenerHolder.BandwidthListener listener;
    public final int elapsedMs;
    public final long bytes;
    public final long bitrate;

    public final void run() {
        listener.delegate.onBandwidthSample(elapsedMs, bytes, bitrate);
    }

    public BandwidthSampleDispatcher(BandwidthListenerHolder.BandwidthListener listener, int elapsedMs, long bytes, long bitrate) {
        this.listener = listener;
        this.elapsedMs = elapsedMs;
        this.bytes = bytes;
        this.bitrate = bitrate;

    }

}
