/*
 * Holds the shared state for a timed download test and plugs it into TimedTransferTest through the
 * overridden hooks. Those hooks supply the timer to schedule on, a one-time claim on starting that
 * timer, the final duration and byte count, the report and the counted bytes. Workers check
 * isPhaseRequested or isComplete, then call startPhase and completePhase, while notifyProgress
 * forwards interim results. prepare() swaps in a fresh timer and task so the end can be scheduled
 * again, and it needs task to be set beforehand.
 */
package app.speedtest;

import android.os.SystemClock;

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
public abstract class BaseThroughputTest extends TimedTransferTest<ThroughputResult, BaseThroughputTest.Listener> {

    public enum TestPhase {
        DOWNLOAD
    }

    public interface Listener extends TimedTransferTest.ResultListener<ThroughputResult> {
        /** The first chunk was counted; the measuring window starts now. */
        void onTransferStarted(ThroughputResult result);
    }

    public final long delayMs;

    public volatile PhaseTask task;
    /**
     * A daemon timer, so it does not keep the process alive on its own.
     */
    public volatile Timer timer = new Timer("throughput-timer", true);
    /**
     * Counted down in start() once the threads are started; a latch of one cannot be reset, so it
     * opens only once.
     */
    public final CountDownLatch startLatch = new CountDownLatch(1);
    public final AtomicBoolean startedFlag = new AtomicBoolean(false);
    public final AtomicBoolean scheduled = new AtomicBoolean(false);
    public final AtomicBoolean dataStarted = new AtomicBoolean(false);
    /** Set once a worker has seen the time run out and asked for the phase to end. */
    public final AtomicBoolean phaseEnding = new AtomicBoolean(false);

    public long connectStart;
    public long totalBytes;
    public long transferStart;
    public long lastReport;

    /** The worker threads (the shared thread list); guarded by this test's lock. */
    public final List<Thread> workerThreads = threads;

    public BaseThroughputTest(long delayMs, int threadCount, SpeedTestConfig config) {
        super(threadCount, config, new ThroughputResult());
        this.delayMs = delayMs;
    }

    /** Starts the worker threads (at least one), all running {@code worker}, and lets them go together. */
    public void start(Runnable worker) {
        startThreads(worker, "throughput-", null, null);
        startLatch.countDown();
    }

    /** True once {@link #delayMs} has passed since the first counted chunk and nobody has ended the phase yet. */
    public boolean isPhaseRequested(TestPhase phase) {
        // The null check comes first, so task.phase is read only when a task exists; for example,
        // with delayMs 10000 and transferStart 5000, this turns true at elapsed time 15000.
        return task != null && task.phase == phase
                && dataStarted.get()
                && !phaseEnding.get()
                && SystemClock.elapsedRealtime() - transferStart >= delayMs;
    }

    /** Drops the pending end-of-phase task and its timer, so the phase task can be scheduled again at once. */
    public synchronized void prepare() {
        // A cancelled Timer can never schedule again, so a new one replaces it, and a new
        // PhaseTask for the same phase replaces the dropped one.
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
        // A missing config is treated as a threshold of 0 kilobytes.
        long thresholdKb = config != null ? config.getDownloadThresholdInKilobytes() : 0L;
        return phase == TestPhase.DOWNLOAD && countedAtLeast(thresholdKb);
    }

    /**
     * Ends the test once: stops the workers, records the final duration and bytes, waits briefly
     * for the other workers to end, builds the report and hands both to the listener.
     */
    public void completePhase(TestPhase phase) {
        finishOnce();
    }

    public void notifyProgress() {
        deliverProgress();
    }

    /** Stops what the test started and returns its report. */
    public abstract String stop();

    @Override
    protected Timer currentTimer() {
        return timer;
    }

    @Override
    protected boolean claimTimerStart() {
        // getAndSet returns the previous value, so the first caller gets false and every later
        // caller gets true.
        return scheduled.getAndSet(true);
    }

    @Override
    protected void recordFinalResult() {
        // If no chunk was counted, nothing is recorded and the result keeps the values it was
        // created with.
        if (dataStarted.get()) {
            long bytes;
            // The byte total is read under this object's monitor, the same lock that prepare()
            // holds.
            synchronized (this) {
                bytes = totalBytes;
            }
            // For example, transferStart 2000 and a current time of 12000 record a duration of
            // 10000 ms.
            result.recordDuration(SystemClock.elapsedRealtime() - transferStart);
            result.recordBytes(bytes);
        }
    }

    @Override
    protected String buildReport() {
        return stop();
    }

    @Override
    protected long countedBytes() {
        return totalBytes;
    }
}
