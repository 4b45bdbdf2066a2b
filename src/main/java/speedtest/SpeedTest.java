/*
 * Fills in the hooks of TimedTransferTest: it supplies the timer, decides which thread starts
 * timing, writes the final counts into result, builds the report and gives the byte count the
 * threshold check uses. Workers and the traffic monitor share the byte counters and start times,
 * which recordFinalResult copies under this object's lock, and the atomic flags, each of which
 * lets one step happen once. cancelTimer swaps in a new Timer and task, because a cancelled Timer
 * cannot schedule again and a TimerTask cannot be scheduled twice.
 */
package speedtest;

import android.os.SystemClock;

import app.speedtest.SpeedTestConfig;
import app.speedtest.TimedTransferTest;

import com.raltatia.sdk.common.network.TrafficStatsDetector;

import java.util.Random;
import java.util.Timer;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An upload speed test run on several threads. {@link #start(Runnable, Runnable)} starts
 * {@link #threadCount} worker threads (and, in background mode, a traffic monitor) that meet at
 * {@link #startBarrier}. The first write (or, in background mode, the monitor's first tick)
 * schedules {@link #timeoutTask} to end the test after {@link #durationMs}. The test also ends
 * early when the config's upload threshold is reached. When it ends, the listener gets the
 * result and the report from {@link #collectReport()}.
 */
public abstract class SpeedTest extends TimedTransferTest<TestResult, SpeedTest.Listener> {

    public enum TestType {
        UPLOAD
    }

    public interface Listener extends TimedTransferTest.ResultListener<TestResult> {
        /** The measuring window starts now. */
        void onStart(TestResult result);
    }

    public static final Random RANDOM = new Random();

    public final long durationMs;

    public volatile TestTimerTask timeoutTask;
    /**
     * A daemon timer, so a pending timeout does not keep the JVM from exiting.
     */
    public volatile Timer scheduler = new Timer("upload-timer", true);
    public volatile CyclicBarrier startBarrier;
    public final AtomicBoolean transferStarted = new AtomicBoolean(false);
    public final AtomicBoolean trafficTimingStarted = new AtomicBoolean(false);
    public final AtomicBoolean writeTimingStarted = new AtomicBoolean(false);
    /** Set once a worker has seen the time run out and asked for the test to end. */
    public final AtomicBoolean timeUpHandled = new AtomicBoolean(false);

    public long transferStartTime;
    public long trafficByteCount;
    public long trafficStartTime;
    public long writtenByteCount;
    public long writeStartTime;
    public volatile long lastProgressTime;
    /** A background test does not report progress and uses 1 MiB chunks from the start. */
    public volatile boolean backgroundMode;

    public TrafficStatsDetector trafficStatsDetector;

    public SpeedTest(long durationMs, int threadCount, SpeedTestConfig config) {
        super(threadCount, config, new TestResult());
        this.durationMs = durationMs;
    }

    /**
     * Starts the worker threads (at least one), all running {@code worker}. In background mode
     * {@code trafficMonitor}, if given, runs on one more thread and meets the workers at the
     * barrier; in foreground mode the workers time the test themselves and it is not started.
     */
    public void start(Runnable worker, Runnable trafficMonitor) {
        // The monitor joins only in background mode; in foreground mode it is dropped even when
        // given.
        boolean withMonitor = trafficMonitor != null && isBackgroundMode();
        // One party per worker plus one for the monitor: four workers and a monitor give five, and
        // each must reach the barrier before any of them goes on.
        startBarrier = new CyclicBarrier(workerCount() + (withMonitor ? 1 : 0));
        startThreads(worker, "upload-", withMonitor ? trafficMonitor : null, "upload-traffic");
    }

    public void publishProgress() {
        deliverProgress();
    }

    public boolean isBackgroundMode() {
        return backgroundMode;
    }

    /** True once {@link #durationMs} has passed since the window started and nobody has ended the test yet. */
    public boolean isTimeUp(TestType type) {
        // Once a worker has claimed the end, the others see false and do not end it again.
        if (timeUpHandled.get()) {
            return false;
        }
        long start;
        // The write start is used when set, else the traffic start; with neither, the window has
        // not opened. With durationMs 10000 and a start at 5000, elapsedRealtime 15000 gives 10000
        // and returns true.
        if (writeTimingStarted.get()) {
            start = writeStartTime;
        } else if (trafficTimingStarted.get()) {
            start = trafficStartTime;
        } else {
            return false;
        }
        return SystemClock.elapsedRealtime() - start >= durationMs;
    }

    /** Drops the pending timeout task and its timer, so the timeout task can be scheduled again at once. */
    public synchronized void cancelTimer() {
        // A cancelled Timer throws on any later schedule, so a new one replaces it.
        scheduler.cancel();
        scheduler = new Timer("upload-timer", true);
        // Keeps the old task's type, so timeoutTask must already be set when this is called.
        timeoutTask = new TestTimerTask(this, timeoutTask.type);
    }

    /** Marks the test as ending, so other workers do not end it again. */
    public void markFinished() {
        timeUpHandled.set(true);
    }

    /** True when the config sets an upload threshold and that many bytes have been written. */
    public boolean isThresholdReached(TestType type) {
        // Without a config the threshold passed on is 0.
        long thresholdKb = config != null ? config.getUploadThresholdInKilobytes() : 0L;
        return countedAtLeast(thresholdKb);
    }

    /**
     * Ends the test once: stops the workers, records the final durations and byte counts, waits
     * briefly for the other threads to end, builds the report and hands both to the listener.
     */
    public void finish(TestType type) {
        finishOnce();
    }

    /** Stops what the test started and returns its report. */
    public abstract String collectReport();

    @Override
    protected Timer currentTimer() {
        return scheduler;
    }

    /** Both timing flags are set, whichever was set before. */
    @Override
    protected boolean claimTimerStart() {
        // Both getAndSet calls always run, so both flags end up true; the result is true if either
        // was set before. The first caller gets false and starts the timer, later callers get
        // true.
        boolean writeTimed = writeTimingStarted.getAndSet(true);
        boolean trafficTimed = trafficTimingStarted.getAndSet(true);
        return writeTimed || trafficTimed;
    }

    @Override
    protected void recordFinalResult() {
        long now = SystemClock.elapsedRealtime();
        long written;
        long traffic;
        // The two counts are copied under this object's lock, then used outside it.
        synchronized (this) {
            written = writtenByteCount;
            traffic = trafficByteCount;
        }
        // Each count is recorded only for a clock that started; duration goes in before bytes
        // because the bytes update samples the duration as it stands.
        if (writeTimingStarted.get()) {
            result.updateWrittenDuration(now - writeStartTime);
            result.updateWrittenBytes(written);
        }
        if (trafficTimingStarted.get()) {
            result.updateTrafficDuration(now - trafficStartTime);
            result.updateTrafficBytes(traffic);
        }
    }

    @Override
    protected String buildReport() {
        return collectReport();
    }

    @Override
    protected long countedBytes() {
        // The threshold check goes by written bytes only, not by OS traffic.
        return writtenByteCount;
    }
}
