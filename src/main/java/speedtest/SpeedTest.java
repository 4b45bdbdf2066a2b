package speedtest;

import android.os.SystemClock;

import app.speedtest.SpeedTestConfig;

import com.raltatia.sdk.common.network.TrafficStatsDetector;

import java.util.ArrayList;
import java.util.List;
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
public abstract class SpeedTest {

    public enum TestType {
        UPLOAD
    }

    public interface Listener {
        /** The measuring window starts now. */
        void onStart(TestResult result);

        /** New durations and byte counts, at most every 30 ms. */
        void onProgress(TestResult result);

        /** The test has ended; {@code report} is the test's event log. */
        void onFinished(TestResult result, String report);
    }

    /** How long a finishing test waits for each worker thread to end. */
    private static final long JOIN_TIMEOUT_MS = 2000L;

    public static final Random RANDOM = new Random();

    public final long durationMs;
    public final int threadCount;
    public final SpeedTestConfig config;

    public volatile TestTimerTask timeoutTask;
    public volatile Timer scheduler = new Timer("upload-timer", true);
    public volatile CyclicBarrier startBarrier;
    public final AtomicBoolean transferStarted = new AtomicBoolean(false);
    public final AtomicBoolean trafficTimingStarted = new AtomicBoolean(false);
    public final AtomicBoolean writeTimingStarted = new AtomicBoolean(false);
    /** Set once a worker has seen the time run out and asked for the test to end. */
    public final AtomicBoolean timeUpHandled = new AtomicBoolean(false);
    public final AtomicBoolean finished = new AtomicBoolean(false);

    public long transferStartTime;
    public long trafficByteCount;
    public long trafficStartTime;
    public long writtenByteCount;
    public long writeStartTime;
    public volatile long lastProgressTime;
    public volatile boolean stopped;
    /** A background test does not report progress and uses 1 MiB chunks from the start. */
    public volatile boolean backgroundMode;

    public volatile Listener listener;
    public final TestResult result = new TestResult();
    public TrafficStatsDetector trafficStatsDetector;

    private final List<Thread> threads = new ArrayList<>();

    public SpeedTest(long durationMs, int threadCount, SpeedTestConfig config) {
        this.durationMs = durationMs;
        this.threadCount = threadCount;
        this.config = config;
    }

    /**
     * Starts the worker threads (at least one), all running {@code worker}. In background mode
     * {@code trafficMonitor}, if given, runs on one more thread and meets the workers at the
     * barrier; in foreground mode the workers time the test themselves and it is not started.
     */
    public void start(Runnable worker, Runnable trafficMonitor) {
        boolean withMonitor = trafficMonitor != null && isBackgroundMode();
        int workers = Math.max(1, threadCount);
        List<Thread> started = new ArrayList<>();
        synchronized (this) {
            startBarrier = new CyclicBarrier(workers + (withMonitor ? 1 : 0));
            for (int i = 0; i < workers; i++) {
                Thread thread = new Thread(worker, "upload-" + i);
                threads.add(thread);
                started.add(thread);
            }
            if (withMonitor) {
                Thread thread = new Thread(trafficMonitor, "upload-traffic");
                threads.add(thread);
                started.add(thread);
            }
        }
        for (Thread thread : started) {
            thread.start();
        }
    }

    public void publishProgress() {
        Listener current = listener;
        if (current != null) {
            current.onProgress(result);
        }
    }

    public boolean isBackgroundMode() {
        return backgroundMode;
    }

    /** True once {@link #durationMs} has passed since the window started and nobody has ended the test yet. */
    public boolean isTimeUp(TestType type) {
        if (timeUpHandled.get()) {
            return false;
        }
        long start;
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
        scheduler.cancel();
        scheduler = new Timer("upload-timer", true);
        timeoutTask = new TestTimerTask(this, timeoutTask.type);
    }

    /** Marks the test as ending, so other workers do not end it again. */
    public void markFinished() {
        timeUpHandled.set(true);
    }

    /** True when the config sets an upload threshold and that many bytes have been written. */
    public boolean isThresholdReached(TestType type) {
        long thresholdKb = config != null ? config.getUploadThresholdInKilobytes() : 0L;
        if (thresholdKb <= 0) {
            return false;
        }
        synchronized (this) {
            return writtenByteCount >= thresholdKb * 1024L;
        }
    }

    /**
     * Ends the test once: stops the workers, records the final durations and byte counts, waits
     * briefly for the other threads to end, builds the report and hands both to the listener.
     */
    public void finish(TestType type) {
        if (finished.getAndSet(true)) {
            // ended or cancelled before: only the timer is left to release
            scheduler.cancel();
            return;
        }
        stopped = true;
        scheduler.cancel();
        long now = SystemClock.elapsedRealtime();
        long written;
        long traffic;
        synchronized (this) {
            written = writtenByteCount;
            traffic = trafficByteCount;
        }
        if (writeTimingStarted.get()) {
            result.updateWrittenDuration(now - writeStartTime);
            result.updateWrittenBytes(written);
        }
        if (trafficTimingStarted.get()) {
            result.updateTrafficDuration(now - trafficStartTime);
            result.updateTrafficBytes(traffic);
        }
        awaitThreads();
        String report = collectReport();
        Listener current = listener;
        if (current != null) {
            current.onFinished(result, report);
        }
    }

    /**
     * Stops the test without a result: no onFinished call follows. A timeout task that is already
     * scheduled still runs and only releases the timer; otherwise the timer is released here.
     */
    public void cancel() {
        finished.set(true);
        stopped = true;
        boolean writeTimed = writeTimingStarted.getAndSet(true);
        boolean trafficTimed = trafficTimingStarted.getAndSet(true);
        if (!writeTimed && !trafficTimed) {
            scheduler.cancel();
        }
        List<Thread> running;
        synchronized (this) {
            running = new ArrayList<>(threads);
        }
        for (Thread thread : running) {
            thread.interrupt();
        }
    }

    /** Stops what the test started and returns its report. */
    public abstract String collectReport();

    private void awaitThreads() {
        List<Thread> running;
        synchronized (this) {
            running = new ArrayList<>(threads);
        }
        for (Thread thread : running) {
            if (thread == Thread.currentThread()) {
                continue;
            }
            try {
                thread.join(JOIN_TIMEOUT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
