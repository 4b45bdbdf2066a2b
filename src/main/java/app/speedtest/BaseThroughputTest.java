package app.speedtest;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A download throughput test run on several threads. {@link #start(Runnable)} starts
 * {@link #threadCount} threads on one worker and opens {@link #startLatch} for them. The workers
 * count bytes; once the first chunk is counted, {@link #task} is scheduled to end the test after
 * {@link #delayMs}. The test also ends early when the config's download threshold is reached.
 * When it ends, the listener gets the result and the report from {@link #stop()}.
 */
public abstract class BaseThroughputTest {

    public enum TestPhase {
        DOWNLOAD
    }

    public interface Listener {
        /** The first chunk was counted; the measuring window starts now. */
        void onTransferStarted(ThroughputResult result);

        /** New duration and byte count, at most every 30 ms. */
        void onProgress(ThroughputResult result);

        /** The test has ended; {@code report} is the test's event log. */
        void onFinished(ThroughputResult result, String report);
    }

    /** How long a finishing test waits for each worker thread to end. */
    private static final long JOIN_TIMEOUT_MS = 2000L;

    public final long delayMs;
    public final int threadCount;
    public final SpeedTestConfig config;

    public volatile PhaseTask task;
    public volatile Timer timer = new Timer("throughput-timer", true);
    public final CountDownLatch startLatch = new CountDownLatch(1);
    public final AtomicBoolean startedFlag = new AtomicBoolean(false);
    public final AtomicBoolean scheduled = new AtomicBoolean(false);
    public final AtomicBoolean dataStarted = new AtomicBoolean(false);
    /** Set once a worker has seen the time run out and asked for the phase to end. */
    public final AtomicBoolean phaseEnding = new AtomicBoolean(false);
    public final AtomicBoolean finished = new AtomicBoolean(false);

    public long connectStart;
    public long totalBytes;
    public long transferStart;
    public long lastReport;
    public volatile boolean stopped;

    /** The worker threads; guarded by this test's lock. */
    public final List<Thread> items = new ArrayList<>();
    public final ThroughputResult result = new ThroughputResult();
    public volatile Listener listener;

    public BaseThroughputTest(long delayMs, int threadCount, SpeedTestConfig config) {
        this.delayMs = delayMs;
        this.threadCount = threadCount;
        this.config = config;
    }

    /** Starts the worker threads (at least one), all running {@code worker}, and lets them go together. */
    public void start(Runnable worker) {
        List<Thread> threads = new ArrayList<>();
        synchronized (this) {
            int count = Math.max(1, threadCount);
            for (int i = 0; i < count; i++) {
                Thread thread = new Thread(worker, "throughput-" + i);
                items.add(thread);
                threads.add(thread);
            }
        }
        for (Thread thread : threads) {
            thread.start();
        }
        startLatch.countDown();
    }

    /** True once {@link #delayMs} has passed since the first counted chunk and nobody has ended the phase yet. */
    public boolean isPhaseRequested(TestPhase phase) {
        return task != null && task.phase == phase
                && dataStarted.get()
                && !phaseEnding.get()
                && SystemClock.elapsedRealtime() - transferStart >= delayMs;
    }

    /** Drops the pending end-of-phase task and its timer, so the phase task can be scheduled again at once. */
    public synchronized void prepare() {
        timer.cancel();
        timer = new Timer("throughput-timer", true);
        task = new PhaseTask(this, task.phase);
    }

    /** Marks the phase as ending, so other workers do not end it again. */
    public void startPhase() {
        phaseEnding.set(true);
    }

    /** True when the config sets a download threshold and that many bytes have been counted. */
    public boolean isComplete(TestPhase phase) {
        long thresholdKb = config != null ? config.getDownloadThresholdInKilobytes() : 0L;
        if (phase != TestPhase.DOWNLOAD || thresholdKb <= 0) {
            return false;
        }
        synchronized (this) {
            return totalBytes >= thresholdKb * 1024L;
        }
    }

    /**
     * Ends the test once: stops the workers, records the final duration and bytes, waits briefly
     * for the other workers to end, builds the report and hands both to the listener.
     */
    public void completePhase(TestPhase phase) {
        if (finished.getAndSet(true)) {
            // ended or cancelled before: only the timer is left to release
            timer.cancel();
            return;
        }
        stopped = true;
        timer.cancel();
        if (dataStarted.get()) {
            long bytes;
            synchronized (this) {
                bytes = totalBytes;
            }
            result.recordDuration(SystemClock.elapsedRealtime() - transferStart);
            result.recordBytes(bytes);
        }
        awaitWorkers();
        String report = stop();
        Listener current = listener;
        if (current != null) {
            current.onFinished(result, report);
        }
    }

    /**
     * Stops the test without a result: no onFinished call follows. A phase task that is already
     * scheduled still runs and only releases the timer; otherwise the timer is released here.
     */
    public void cancel() {
        finished.set(true);
        stopped = true;
        if (!scheduled.getAndSet(true)) {
            timer.cancel();
        }
        List<Thread> threads;
        synchronized (this) {
            threads = new ArrayList<>(items);
        }
        for (Thread thread : threads) {
            thread.interrupt();
        }
    }

    public void notifyProgress() {
        Listener current = listener;
        if (current != null) {
            current.onProgress(result);
        }
    }

    /** Stops what the test started and returns its report. */
    public abstract String stop();

    private void awaitWorkers() {
        List<Thread> threads;
        synchronized (this) {
            threads = new ArrayList<>(items);
        }
        for (Thread thread : threads) {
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
