/*
 * deliverResult stores the callback and result holder, then posts a main-thread job that starts
 * the player with an ExoPlayerEventListener216Impl, an optional VideoTestAnalyticsListener and the
 * loading countdown. After the first ready state, afterPlayerReady launches a VideoTestPoller
 * thread, whose ticks reach onEvent on the main thread. Every ending runs through finish, which
 * sets finished under the test's lock, so the result is filled and the callback is told only once.
 */
package com.raltatia.sdk.common.measurements.videotest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.raltatia.sdk.common.measurements.videotest.customexoplayer.ExoPlayerEventListener216Impl;

import app.videotest.BufferingTimeoutStarter;
import app.videotest.LoadingTimeoutStarter;
import app.videotest.PlaybackController;
import app.videotest.PollingHandle;
import app.videotest.VideoResult;
import app.videotest.VideoTestAnalyticsListener;
import app.videotest.VideoTestPoller;
import reporting.EventHolder;
import reporting.ItemConfig;

/**
 * The video test that plays the selected media with the player of its {@link PlaybackController}.
 * Player work and the timeouts run on the main thread; once the player is ready a poller posts a
 * tick every second, and the test ends when the configured length has been played.
 */
public class ConcreteVideoTest extends VideoTest {

    /** Event posted once a second while playing: checks whether the test length has been played. */
    public static final int EVENT_TICK = 4;

    /** The handle of the poller that is running, if any. */
    public volatile PollingHandle pollingHandle;
    /** True while the poller should keep posting ticks. */
    public volatile boolean isPolling;

    /**
     * Bound to the main looper, so handleMessage and posted jobs run on the main thread whichever
     * thread posts them.
     */
    private final transient Handler handler;
    private transient VideoTestCallback callback;
    private transient VideoResult result;
    private boolean finished;

    public ConcreteVideoTest(String videoUrl, String requestedQuality, Configuration configuration,
                             PlaybackController playbackController, ItemConfig log) {
        super(videoUrl, requestedQuality, configuration, playbackController, log);
        // Taken at construction, so test time includes fetching the video information before the
        // player starts.
        this.startTimeMillis = SystemClock.uptimeMillis();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onEvent(msg.what);
            }
        };
    }

    /** Posts an event to the test's main-thread handler. */
    public void postEvent(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    private void onEvent(int what) {
        // With testLengthMs 30 000, a tick at position 30 200 ends the test with reason 0; a tick
        // at 29 000 does nothing.
        if (what == EVENT_TICK && !finished && playbackController.getCurrentPosition() >= configuration.testLengthMs) {
            stop();
            finish(0);
        }
    }

    /**
     * Plays the selected media; the callback is told the result when the test ends. With nothing
     * to play (no link, or the test disabled) the test ends at once.
     */
    @Override
    public void deliverResult(VideoTestCallback callback, VideoResult result) {
        // Written under the same lock that finish reads them under, so an ending on another thread
        // sees them.
        synchronized (this) {
            this.callback = callback;
            this.result = result;
        }
        final String url = mediaUrl;
        if (url == null || !configuration.isEnabled()) {
            finish(4);
            return;
        }
        handler.post(() -> {
            if (finished) {
                return;
            }
            // Set before start so onPlayerReady measures start-up from the player start rather
            // than from construction.
            playbackStartedAt = SystemClock.uptimeMillis();
            addEvent("PLAYER_STARTED", null);
            playbackController.start(url, new ExoPlayerEventListener216Impl(this),
                    configuration.useAnalyticsListener ? new VideoTestAnalyticsListener(this) : null);
            new LoadingTimeoutStarter(this).run();
        });
    }

    @Override
    protected void startBufferingTimeout() {
        // Posted so the countdown is made on the main thread, whatever thread onBuffering was
        // called on.
        handler.post(new BufferingTimeoutStarter(this));
    }

    /** Runs once, after the first READY: starts the poller. */
    public void afterPlayerReady() {
        // Set before the thread starts so the poller sees true from its first check.
        isPolling = true;
        new Thread(new VideoTestPoller(this), "video-test-poller").start();
    }

    @Override
    public void stop() {
        // Cleared at once so ticks stop; the timers and the player are torn down on the main
        // thread, where they were made.
        isPolling = false;
        handler.post(() -> {
            if (loadingTimer != null) {
                loadingTimer.cancel();
            }
            if (bufferingTimer != null) {
                bufferingTimer.cancel();
            }
            if (playbackController != null) {
                playbackController.reset();
            }
        });
    }

    @Override
    public void finish(int reason) {
        VideoTestCallback resultCallback;
        VideoResult testResult;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            resultCallback = callback;
            testResult = result;
        }
        // Cleared here too, because paths such as reason 4 reach finish without stop.
        isPolling = false;
        addEvent("TEST_ENDED", new EventHolder.EventItem[]{new EventHolder.EventItem("REASON", reason)});
        if (testResult != null) {
            testResult.startupTimeMs = startupTimeMs;
            testResult.bufferingTimeMs = bufferingTimeMs;
            testResult.averagePlaybackBitrateOfAllChunks = averagePlaybackBitrateOfAllChunks;
            testResult.videoActualDownloadSpeedBps = videoActualDownloadSpeedBps;
            testResult.bufferConnectionTimeMs = bufferConnectionTimeMs;
            testResult.bufferTransferTimeMs = bufferTransferTimeMs;
            testResult.bufferedBytes = bufferedBytes;
        }
        if (resultCallback != null) {
            resultCallback.onVideoTestResult(testResult);
        }
    }
}
