/*
 * Shared lifecycle for timed transfer tests: a subclass starts its threads through startThreads,
 * reports through deliverProgress, and ends through finishOnce or cancel. The finished flag makes
 * the end happen once, and stopped tells running threads to quit. The thread list, guarded by the
 * test's lock, lets cancel interrupt every thread and finishOnce join them. The subclass supplies
 * the timer, the timing claim, the final figures, the report and the byte count the threshold is
 * checked against.
 */
package app.speedtest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the download test ({@link BaseThroughputTest}) and the upload test
 * ({@code speedtest.SpeedTest}) do the same way: starting their threads, ending once with a
 * report for the listener, cancelling, waiting for the threads, and the config's byte threshold.
 * Each subclass keeps its own timer and end task, its timing and what it records at the end.
 *
 * @param <R> the result the listener gets
 * @param <L> the subclass's listener
 */
public abstract class TimedTransferTest<R, L extends TimedTransferTest.ResultListener<R>> {

    /** What the listeners of both tests are told. */
    public interface ResultListener<R> {
        /** New durations and byte counts, at most every 30 ms. */
        void onProgress(R result);

        /** The test has ended; {@code report} is the test's event log. */
        void onFinished(R result, String report);
    }

    /** How long a finishing test waits for each of its threads to end. */
    private static final long JOIN_TIMEOUT_MS = 2000L;

    public final int threadCount;
    public final SpeedTestConfig config;
    public final R result;
    public volatile L listener;
    /**
     * Set by the first finishOnce or by cancel; its getAndSet in finishOnce lets exactly one
     * caller record the figures and call onFinished.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Set by finishOnce and cancel; volatile, so other threads read the latest value without
     * taking the lock.
     */
    public volatile boolean stopped;

    /** The started threads; guarded by this test's lock. */
    protected final List<Thread> threads = new ArrayList<>();

    protected TimedTransferTest(int threadCount, SpeedTestConfig config, R result) {
        this.threadCount = threadCount;
        this.config = config;
        this.result = result;
    }

    /** The timer the end task is scheduled on now. */
    protected abstract Timer currentTimer();

    /**
     * Marks the timing as started, so no worker schedules the end task after a cancel. True when
     * it had been marked before: then the end task is left to release the timer.
     */
    protected abstract boolean claimTimerStart();

    /** Records the final durations and byte counts on {@link #result}. */
    protected abstract void recordFinalResult();

    /** Stops what the test started and returns its report. */
    protected abstract String buildReport();

    /** The bytes the threshold is checked against; read under this test's lock. */
    protected abstract long countedBytes();

    /** How many worker threads start: {@link #threadCount}, at least one. */
    protected final int workerCount() {
        // A thread count of 0 or below still starts one worker; e.g. 0 gives 1 and 4 gives 4.
        return Math.max(1, threadCount);
    }

    /**
     * Starts {@link #workerCount()} threads running {@code worker}, named {@code namePrefix} and
     * their index, and, when {@code extra} is given, one more named {@code extraName} running it.
     * All are listed under this test's lock before any of them starts.
     */
    protected final void startThreads(Runnable worker, String namePrefix, Runnable extra, String extraName) {
        List<Thread> started = new ArrayList<>();
        // Threads are listed under the lock before any starts, so cancel and awaitThreads, which
        // copy the list under the same lock, never miss a running thread.
        synchronized (this) {
            int count = workerCount();
            for (int i = 0; i < count; i++) {
                Thread thread = new Thread(worker, namePrefix + i);
                threads.add(thread);
                started.add(thread);
            }
            if (extra != null) {
                Thread thread = new Thread(extra, extraName);
                threads.add(thread);
                started.add(thread);
            }
        }
        // Started after the lock is released, so a new thread that takes this test's lock, e.g.
        // through countedAtLeast, is not held up by the starting loop.
        for (Thread thread : started) {
            thread.start();
        }
    }

    /** Hands the result so far to the listener. */
    protected final void deliverProgress() {
        // The volatile listener is read once, so the null check and the call use the same value
        // even if another thread replaces it.
        L current = listener;
        if (current != null) {
            current.onProgress(result);
        }
    }

    /** True when {@code thresholdKb} is above 0 and that many kilobytes have been counted. */
    protected final boolean countedAtLeast(long thresholdKb) {
        // A threshold of 0 or less switches the check off rather than counting as met at once.
        if (thresholdKb <= 0) {
            return false;
        }
        synchronized (this) {
            // Example: a threshold of 500 kB is met once 500 × 1024 = 512,000 bytes have been
            // counted.
            return countedBytes() >= thresholdKb * 1024L;
        }
    }

    /**
     * Ends the test once: stops the workers, records the final figures, waits briefly for the
     * other threads to end, builds the report and hands both to the listener.
     */
    protected final void finishOnce() {
        // getAndSet picks the single caller that ends the test; a second Timer.cancel call has no
        // further effect, so repeating it is harmless.
        if (finished.getAndSet(true)) {
            // ended or cancelled before: only the timer is left to release
            currentTimer().cancel();
            return;
        }
        stopped = true;
        // Timer.cancel discards tasks not yet run but does not interrupt one that is running now.
        currentTimer().cancel();
        recordFinalResult();
        // Joins can block up to 2000 ms per thread, so three threads that do not end delay the
        // report by up to 6 s.
        awaitThreads();
        String report = buildReport();
        L current = listener;
        if (current != null) {
            current.onFinished(result, report);
        }
    }

    /**
     * Stops the test without a result: no onFinished call follows. An end task that is already
     * scheduled still runs and only releases the timer; otherwise the timer is released here.
     */
    public void cancel() {
        // Set unconditionally, unlike finishOnce, so a later finishOnce finds it set and
        // onFinished is never called.
        finished.set(true);
        stopped = true;
        // When claimTimerStart says the timing had already started, the end task is left to
        // release the timer; otherwise nothing else will, so it is cancelled here.
        if (!claimTimerStart()) {
            currentTimer().cancel();
        }
        List<Thread> running;
        synchronized (this) {
            // Copied under the lock so the interrupts run without holding it and startThreads
            // cannot change the list during the loop.
            running = new ArrayList<>(threads);
        }
        for (Thread thread : running) {
            thread.interrupt();
        }
    }

    /**
     * Joins each listed thread for at most JOIN_TIMEOUT_MS; the calling thread is skipped because
     * joining itself would only wait out the full timeout.
     */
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
                // The remaining threads are not waited for, and the interrupt flag is set again so
                // the caller can still see it.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
