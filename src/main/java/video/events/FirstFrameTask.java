/*
 * Holds the arguments of a first-rendered-frame event so that the listener call can run later, on
 * whichever thread runs this task. The surface and render timestamp are passed through unchanged.
 */
package video.events;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class FirstFrameTask implements Runnable {

    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final Object surface;
    public final long renderTimestamp;

    @Override
    public final void run() {
        this.dispatcher.listener.onRenderedFirstFrame(this.surface, this.renderTimestamp);
    }

    public FirstFrameTask(VideoRendererEventListener.EventDispatcher dispatcher, Object surface, long renderTimestamp) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimestamp = renderTimestamp;

    }
}
