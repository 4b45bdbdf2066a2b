/*
 * Download throughput test built on BaseThroughputTest. start launches a DNS lookup of the server
 * along with the worker threads, DownloadTask threads report each chunk through onDataRead, and
 * one PhaseTask for the download phase drives timing on the shared timer. Times are milliseconds
 * from SystemClock.elapsedRealtime, and event times are measured from startTime. Counters and
 * timestamps shared across threads change under the instance lock or through atomic flags. stop
 * notifies the callback and state tracker, then returns the reporter's log.
 */
package app.throughput;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import reporting.EventHolder;
import reporting.ItemConfig;

import flags.FeatureFlags;

import app.speedtest.BaseThroughputTest;
import app.speedtest.ConnectionProvider;
import app.speedtest.PhaseTask;
import app.speedtest.ThroughputResult;
import app.talravan.DnsLookupTask;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.speedtest.SpeedTestConfig;

import monitoring.ServiceStateDetector;
import app.metrics.ThroughputCallback;

public class ThroughputTest extends BaseThroughputTest {

    public final Context context;
    public final TelephonyManager telephonyManager;
    public final FeatureFlags networkInfo;
    public ItemConfig reporter;
    public ThroughputCallback callback;
    public ServiceStateDetector tracker;
    public ConnectionProvider connectionProvider;
    /**
     * Baseline for the event timestamps and elapsed times here; each is elapsedRealtime minus this
     * value.
     */
    public long startTime = 0L;

    /**
     * Set by any download thread whose read completes the download phase; each thread checks it
     * after cleanup to complete the phase.
     */
    public AtomicBoolean thresholdReached = new AtomicBoolean(false);

    /** Held here, as DnsLookupTask keeps its callback only weakly. */
    private final IpHostListener ipHostListener = new IpHostListener(this);

    public ThroughputTest(Context context,
                          TelephonyManager telephonyManager,
                          FeatureFlags networkInfo,
                          long delayMs,
                          int threadCount,
                          SpeedTestConfig config,
                          ItemConfig reporter,
                          ThroughputCallback callback,
                          ServiceStateDetector tracker) {
        super(delayMs, threadCount, config);
        this.context = context;
        this.telephonyManager = telephonyManager;
        this.networkInfo = networkInfo;
        this.reporter = reporter;
        this.callback = callback;
        this.tracker = tracker;
        // The one task that scheduleNext, onDataRead and DownloadTask hand to the timer.
        this.task = new PhaseTask(this, TestPhase.DOWNLOAD);
    }

    /** Resolves the server's host into the result while the download threads start. */
    @Override
    public void start(Runnable worker) {
        new DnsLookupTask(ipHostListener).execute(connectionProvider.getUrl());
        super.start(worker);
    }

    public static long getElapsedTime(ThroughputTest owner) {
        Objects.requireNonNull(owner);
        return SystemClock.elapsedRealtime() - owner.startTime;
    }

    /**
     * The scheduled flag turns this into a no-op after the first call here or in onDataRead. That
     * keeps these paths from giving Timer the same task twice, which it rejects with
     * IllegalStateException.
     */
    public static void scheduleNext(ThroughputTest throughputTest) {
        if (!throughputTest.scheduled.getAndSet(true)) {
            throughputTest.timer.schedule(throughputTest.task, throughputTest.delayMs);
        }
    }

    public static void reportEvent(ThroughputTest inst, String eventName, EventHolder.EventItem[] params) {
        inst.reporter.logEvent(eventName, params, SystemClock.elapsedRealtime() - inst.startTime);
    }

    /**
     * The first chunk to reach here only fixes timing: with connectStart 1000 and now 1200,
     * timeToFirstByte is 200 ms, transferStart is 1200, and the chunk's bytes are not counted.
     * Later chunks add to totalBytes. If lastReport was 1200, a chunk at 1240 passes the 30 ms
     * gate and records 40 ms and the running total.
     */
    public static void onDataRead(ThroughputTest inst, int bytes) {
        boolean hasWorkers;
        synchronized (inst) {
            hasWorkers = !inst.workerThreads.isEmpty();
        }
        // Nothing is recorded while workerThreads is empty or after the test has stopped.
        if (hasWorkers && !inst.stopped) {
            long now = SystemClock.elapsedRealtime();
            if (!inst.dataStarted.getAndSet(true)) {
                ThroughputResult result = inst.result;
                result.timeToFirstByte = now - inst.connectStart;
                inst.transferStart = now;
                Listener listener = inst.listener;
                if (listener != null) {
                    listener.onTransferStarted(result);
                }
                inst.reporter.logEvent("DATA_TRANSFER_STARTED", null, SystemClock.elapsedRealtime() - inst.startTime);
                // The start of data transfer also arms the phase task, unless another path armed
                // it first.
                if (!inst.scheduled.getAndSet(true)) {
                    inst.timer.schedule(inst.task, inst.delayMs);
                }
            } else {
                synchronized (inst) {
                    inst.totalBytes += bytes;
                }

                if (!inst.stopped) {
                    long lastReport;
                    synchronized (inst) {
                        lastReport = inst.lastReport;
                    }
                    // Progress is reported at most once every 30 ms.
                    if (now > lastReport + 30L) {
                        synchronized (inst) {
                            inst.lastReport = now;
                        }
                        // Duration and bytes are both cumulative from transferStart, so the result
                        // can derive an average rate from them.
                        inst.result.recordDuration(now - inst.transferStart);
                        inst.result.recordBytes(inst.totalBytes);
                        inst.notifyProgress();
                    }
                }
            }
        }
    }

    @Override
    public String stop() {
        ThroughputCallback callback = this.callback;
        if (callback != null) {
            callback.onStop();
        }

        ServiceStateDetector tracker = this.tracker;
        if (tracker != null) {
            tracker.stop();
        }

        this.reporter.logEvent("STOP", null, SystemClock.elapsedRealtime() - this.startTime);
        return this.reporter.getLog();
    }
}
