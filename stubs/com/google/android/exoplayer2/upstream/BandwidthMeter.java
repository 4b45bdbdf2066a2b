// Stand-in for ExoPlayer's BandwidthMeter: its listener interface and the handler/listener pair its dispatcher keeps.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

public interface BandwidthMeter {

    /** Receives bandwidth samples. */
    interface EventListener {

        void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate);

        /** Delivers samples to registered listeners, each on its own handler. */
        final class EventDispatcher {

            /** One registered listener and the handler it is called on. */
            public static final class HandlerAndListener {
                public final Handler handler;
                public final BandwidthMeter.EventListener listener;

                public HandlerAndListener(Handler handler, BandwidthMeter.EventListener listener) {
                    this.handler = handler;
                    this.listener = listener;
                }
            }
        }
    }
}
