/*
 * Holds what every video test shares. startTimeMillis anchors testTimeMs, which stamps each
 * logEvent entry and the TEST_TIME_MS item of timingItems, while the two remaining-time fields
 * seed the loading and buffering countdowns. The timers and log are transient, so serializing a
 * test keeps only the plain numbers. Subclasses must set startTimeMillis, or every time stays 0,
 * and must supply stop and finish.
 */
package com.raltatia.sdk.common.measurements.videotest;

import android.os.CountDownTimer;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import reporting.EventHolder;
import reporting.ItemConfig;

/**
 * The clock, event log and timeouts of one video test. Times in the log are ms since the test
 * started ({@link #testTimeMs()}).
 */
public abstract class BaseVideoTest implements Serializable {

    /** Counts down the time the player may spend re-buffering; see BufferingTimeoutStarter. */
    public transient CountDownTimer bufferingTimer;
    /** Counts down the time the player may take to load; see LoadingTimeoutStarter. */
    public transient CountDownTimer loadingTimer;
    /** Buffering time still allowed, in ms; kept up to date while {@link #bufferingTimer} runs. */
    public long bufferingTimeLeftMs;
    /** Loading time still allowed, in ms; kept up to date while {@link #loadingTimer} runs. */
    public long loadingTimeLeftMs;
    /** Why the test timed out: 0 it did not, 1 loading, 2 buffering. */
    public int timeoutReason;
    /** {@link SystemClock#uptimeMillis()} when the test started; 0 before that. */
    public long startTimeMillis;

    /**
     * Receives every event of this test; logEvent hands it the test time rather than letting the
     * log read a clock.
     */
    protected final transient ItemConfig log;

    /**
     * The configured timeouts become the starting remaining times that the countdowns later draw
     * down.
     */
    protected BaseVideoTest(ItemConfig log, long loadingTimeoutMs, long bufferingTimeoutMs) {
        this.log = log;
        this.loadingTimeLeftMs = loadingTimeoutMs;
        this.bufferingTimeLeftMs = bufferingTimeoutMs;
    }

    /** Adds an event, with its values (may be null), to the test's log at the current test time. */
    public void logEvent(String name, EventHolder.EventItem[] items) {
        log.logEvent(name, items, testTimeMs());
    }

    /** The values that place a player event in time: when it happened and where playback stood. */
    public Collection<EventHolder.EventItem> timingItems(AnalyticsListener.EventTime eventTime) {
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        items.add(new EventHolder.EventItem("TEST_TIME_MS", testTimeMs()));
        items.add(new EventHolder.EventItem("PLAYBACK_POSITION_MS", eventTime.eventPlaybackPositionMs));
        items.add(new EventHolder.EventItem("BUFFERED_DURATION_MS", eventTime.totalBufferedDurationMs));
        return items;
    }

    /** Ms since the test started; 0 before it starts. */
    public long testTimeMs() {
        // Uses uptimeMillis, which stops during deep sleep; with a start of 10 000 and a current
        // uptime of 12 500 this gives 2 500.
        return startTimeMillis == 0L ? 0L : SystemClock.uptimeMillis() - startTimeMillis;
    }

    /** Stops playback, the timers and the polling. */
    public abstract void stop();

    /**
     * Ends the test: 0 played to the end, 1 loading timeout, 2 buffering timeout, 3 player error,
     * 4 nothing to play.
     */
    public abstract void finish(int reason);
}
