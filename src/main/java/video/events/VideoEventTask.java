/*
 * Forwards one of two frame events to a video renderer event listener. The constructor used to
 * build the task sets the type, and the type chooses the callback.
 */
package video.events;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoEventTask implements Runnable {

    public final int type;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final long processingOffset;
    public final int frameCount;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                dispatcher.listener
                .onVideoFrameProcessingOffset(processingOffset, frameCount);
                break;
            default:
                dispatcher.listener
                .onDroppedFrames(frameCount, processingOffset);
        }

    }
    /**
     * The (long, int) argument order builds type 0, a processing-offset report: new
     * VideoEventTask(d, 5000L, 10) calls onVideoFrameProcessingOffset(5000, 10).
     */
    public VideoEventTask(VideoRendererEventListener.EventDispatcher dispatcher, long offset, int count) {
        this.type = 0;
        this.dispatcher = dispatcher;
        this.processingOffset = offset;
        this.frameCount = count;
    }
    /**
     * The (int, long) argument order builds type 1, a dropped-frames report, so swapping the
     * argument types changes which callback runs.
     */
    public VideoEventTask(VideoRendererEventListener.EventDispatcher dispatcher, int count, long offset) {
        this.type = 1;
        this.dispatcher = dispatcher;
        this.frameCount = count;
        this.processingOffset = offset;
    }
}
