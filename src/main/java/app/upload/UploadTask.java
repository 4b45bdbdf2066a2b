/*
 * Runs the upload half of a speed test on top of SpeedTest. Worker threads each open an HTTP
 * connection, set its streaming mode, write an optional header and then stream random bytes until
 * the task stops, time runs out or a threshold is reached. The workers and barrierWaiter meet at
 * the shared startBarrier. After that, writeUploadLoop counts bytes the app writes while
 * monitorTraffic samples OS transmit counters, and both feed the shared result. On each path the
 * first pass starts the listener and schedules timeoutTask, and later passes publish progress. Log
 * timestamps come from elapsedSinceStart, which measures from startTime.
 */
package app.upload;

import android.os.SystemClock;

import androidx.appcompat.R$dimen;

import app.talravan.TrafficSnapshot;

import app.speedtest.SpeedTestConfig;

import com.raltatia.sdk.common.network.TrafficStatsDetector;

import reporting.EventHolder;
import reporting.ItemConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.atomic.AtomicBoolean;

import monitoring.NetworkMonitor;
import monitoring.ServiceStateDetector;

import speedtest.BodyRequest;
import speedtest.SpeedTest;
import app.talravan.DnsLookupTask;
import speedtest.TestRequest;
import speedtest.TestResult;
import speedtest.TestTimerTask;

public class UploadTask extends SpeedTest {

    public UploadSettings settings;
    public ItemConfig reporter;
    public TestRequest request;
    public NetworkMonitor monitor;
    public ServiceStateDetector tracker;
    /**
     * Notified only of exceptions that UploadWorker doesn't treat as interruption, barrier, I/O or
     * argument errors. It may be null.
     */
    public final ErrorListener errorListener;
    /**
     * In applyBodyMode, 1 selects fixed-length streaming and 0 selects chunked streaming with
     * bodyChunkSize. Any other value leaves the connection's mode as it was.
     */
    public final int bodyMode;
    public final int bodyChunkSize;
    /**
     * Read by applyStreamMode the same way bodyMode is read: 1 gives fixed length, 0 gives chunked
     * streaming with streamChunkSize.
     */
    public final int streamMode;
    public final int streamChunkSize;
    /**
     * Stays 0 until a caller assigns it. Until then elapsedSinceStart returns the whole
     * elapsedRealtime value.
     */
    public long startTime = 0L;

    /** Held here, as DnsLookupTask keeps its callback only weakly. */
    private final IpHostListener ipHostListener = new IpHostListener(this);

    public interface ErrorListener {
        void onError(Exception exception);
    }

    /**
     * Set by writeUploadLoop when isThresholdReached reports true. Each worker reads it to skip
     * the response and to schedule finish.
     */
    public AtomicBoolean thresholdReached = new AtomicBoolean(false);
    /**
     * Traffic-monitor runnable. It waits on startBarrier together with the upload workers, then
     * samples OS counters until the task stops or the thread is interrupted.
     */
    public Runnable barrierWaiter = new Runnable() {
        @Override
        public void run() {
            try {
                startBarrier.await();
                monitorTraffic();
            } catch (InterruptedException | BrokenBarrierException e) {
                reporter.logError(e, elapsedSinceStart());
                // Catching InterruptedException clears the thread's interrupt flag. Setting it
                // again lets code further up this thread still see the interrupt.
                Thread.currentThread().interrupt();
            }
        }
    };

    public UploadTask(long totalDurationMs, int pingCount, SpeedTestConfig config,
                      UploadSettings settings, ItemConfig reporter, NetworkMonitor monitor, ServiceStateDetector tracker,
                      int bodyMode, int bodyChunkSize, int streamMode, int streamChunkSize, ErrorListener errorListener) {
        super(totalDurationMs, pingCount, config);
        this.settings = settings;
        this.reporter = reporter;
        this.monitor = monitor;
        this.tracker = tracker;
        this.errorListener = errorListener;
        // One UPLOAD timer task is built here and shared, so writeUploadLoop and monitorTraffic
        // both schedule the same object.
        this.timeoutTask = new TestTimerTask(this, SpeedTest.TestType.UPLOAD);
        this.bodyMode = bodyMode;
        this.bodyChunkSize = bodyChunkSize;
        this.streamMode = streamMode;
        this.streamChunkSize = streamChunkSize;
    }

    /** Resolves the server's host into the result while the upload threads start. */
    @Override
    public void start(Runnable worker, Runnable trafficMonitor) {
        // request must already be assigned, because its url is read here before the base start
        // runs.
        new DnsLookupTask(ipHostListener).execute(request.url);
        super.start(worker, trafficMonitor);
    }

    /**
     * Lets callers without direct access to the timing, such as IpHostListener and UploadWorker,
     * log an event stamped with this task's elapsed time. extras may be null.
     */
    public static void reportEvent(UploadTask task, String event, EventHolder.EventItem[] extras) {
        task.reporter.logEvent(event, extras, task.elapsedSinceStart());
    }

    public static void markStarted(UploadTask task) {
        // getAndSet ensures that only the first worker to get here records transferStartTime.
        // Later calls change nothing, so firstWriteDelay is measured from the earliest worker's
        // start.
        if (!task.transferStarted.getAndSet(true)) {
            task.transferStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Only chunked uploads read a response; other request types leave the connection unread. Any
     * failure is logged and not rethrown.
     */
    public static void readResponse(UploadTask task, TestRequest request, HttpURLConnection connection) {
        Objects.requireNonNull(task);
        if (request instanceof ChunkedUploadRequest) {
            BufferedReader reader = null;
            try {
                // For a non-200 code the error stream is read instead, because
                // HttpURLConnection.getInputStream throws for error statuses.
                BufferedInputStream stream = connection.getResponseCode() != 200
                        ? new BufferedInputStream(connection.getErrorStream())
                        : new BufferedInputStream(connection.getInputStream());
                connection.getResponseMessage();
                reader = new BufferedReader(new InputStreamReader(stream));
                // Drain the response body
                while (reader.readLine() != null) {
                }
                Thread.currentThread().getName();
            } catch (Exception e) {
                task.reporter.logError(e, task.elapsedSinceStart());
            } finally {
                R$dimen.a(reader);
            }
        }
    }

    @Override
    public String collectReport() {
        if (monitor != null) {
            monitor.stop();
        }
        if (tracker != null) {
            tracker.stop();
        }
        reporter.logEvent("STOP", null, elapsedSinceStart());
        return reporter.getLog();
    }

    /**
     * Busy loop that takes a sample each time more than 30 ms have passed since the previous one.
     * Each sample adds the transmit delta to trafficByteCount and publishes it through result.
     */
    public void monitorTraffic() {
        TrafficSnapshot startSnapshot = getTrafficStats();
        // Starting at 0 makes the first pass sample at once, since elapsedRealtime is far past 30.
        long lastTickTime = 0;
        for (;;) {
            if (Thread.currentThread().isInterrupted() || stopped) {
                break;
            }
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime > lastTickTime + 30) {
                TrafficSnapshot endSnapshot = getTrafficStats();
                long startRxBytes = startSnapshot.rxBytes;
                // Difference between consecutive snapshots. For example, txBytes of 10,000
                // followed by 14,096 adds 4,096 bytes.
                long txDelta = endSnapshot.txBytes - startSnapshot.txBytes;
                // Updated under the task's own lock, the same lock writeUploadLoop takes for
                // writtenByteCount.
                synchronized (this) {
                    trafficByteCount += txDelta;
                }
                boolean timerStarted = false;
                // Only one caller across the task can claim the start. The pass that claims it
                // records trafficStartTime and skips the progress update, because its duration
                // would be zero.
                if (!trafficTimingStarted.getAndSet(true)) {
                    if (!stopped) {
                        trafficStartTime = currentTime;
                        SpeedTest.Listener listener = this.listener;
                        if (listener != null) {
                            listener.onStart(result);
                        }
                        // The timer runs durationMs from the first traffic sample, not from when
                        // the threads started.
                        scheduler.schedule(timeoutTask, durationMs);
                        timerStarted = true;
                    }
                }
                if (!timerStarted) {
                    // lastProgressTime is shared with writeUploadLoop, so an update here also
                    // holds back that loop's next 30 ms progress check.
                    lastProgressTime = SystemClock.elapsedRealtime();
                    result.updateTrafficDuration(currentTime - trafficStartTime);
                    result.updateTrafficBytes(trafficByteCount);
                    // Progress is only published once at least 1 ms of traffic time has built up.
                    if (result.trafficDuration >= 1) {
                        publishProgress();
                    }
                }
                // The new snapshot becomes the baseline, so each sample counts only bytes sent
                // since the previous one.
                startSnapshot = endSnapshot;
                lastTickTime = currentTime;
            }
        }
    }

    public final long elapsedSinceStart() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public DataOutputStream openOutputStream(HttpURLConnection connection) throws IOException {
        // Getting the output stream connects the request. Because of this, setChunkedMode,
        // applyBodyMode and applyStreamMode must run before this call.
        OutputStream outputStream = connection.getOutputStream();
        return new DataOutputStream(outputStream);
    }

    public TrafficSnapshot getTrafficStats() {
        // The detector is created on first use and kept for later snapshots.
        if (trafficStatsDetector == null) {
            trafficStatsDetector = new TrafficStatsDetector(0, null);
        }
        return trafficStatsDetector.getSnapshot();
    }

    public void setChunkedMode(HttpURLConnection connection, int chunkSize) {
        // chunkSize sets the chunk length HttpURLConnection uses for chunked transfer encoding.
        if (request instanceof ChunkedUploadRequest) {
            connection.setChunkedStreamingMode(chunkSize);
        }
    }

    public void applyStreamMode(HttpURLConnection connection) {
        if (request instanceof StreamUploadRequest) {
            // Mode 1 declares a fixed length of Integer.MAX_VALUE, 2,147,483,647 bytes.
            if (streamMode == 1) {
                connection.setFixedLengthStreamingMode(Integer.MAX_VALUE);
            }
            if (streamMode == 0) {
                connection.setChunkedStreamingMode(streamChunkSize);
                // In chunked mode the Content-Length header is still set, to 52,428,800 bytes (50
                // MiB).
                connection.setRequestProperty("Content-Length", String.valueOf(52428800L));
            }
        }
    }

    public void applyBodyMode(HttpURLConnection connection) {
        if (request instanceof BodyRequest) {
            if (bodyMode == 1) {
                connection.setFixedLengthStreamingMode(Integer.MAX_VALUE);
            }
            if (bodyMode == 0) {
                // The declared Content-Length is the header length plus the footer length plus
                // 52,428,800. For example, a 200-character header and a 40-character footer give
                // 52,429,040.
                connection.setChunkedStreamingMode(bodyChunkSize);
                BodyRequest bodyRequest = (BodyRequest) request;
                int headerLen = bodyRequest.getHeader().length();
                int mediaLen = bodyRequest.getFooter().length();
                connection.setRequestProperty("Content-Length", String.valueOf(headerLen + mediaLen + 52428800L));
            }
        }
    }

    /**
     * Writes the same random chunk over and over until the thread is interrupted, the task stops,
     * time runs out or the threshold is reached. Each write adds the chunk length to
     * writtenByteCount. Outside background mode, later writes also refresh the written duration
     * and bytes, at most once per 30 ms since lastProgressTime.
     */
    public void writeUploadLoop(DataOutputStream outputStream, int initialChunkSize, TestResult bandwidth) throws IOException {
        int chunkSize = initialChunkSize;
        byte[] chunkData = new byte[initialChunkSize];
        // The buffer is filled with random bytes once and then resent unchanged until the chunk
        // size changes.
        SpeedTest.RANDOM.nextBytes(chunkData);
        Thread.currentThread().getName();

        for (;;) {
            if (Thread.currentThread().isInterrupted() || stopped) {
                break;
            }
            outputStream.write(chunkData);
            chunkData.toString();
            Thread.currentThread().getName();

            long bytesSent = chunkData.length;
            boolean timerStarted = false;
            synchronized (this) {
                writtenByteCount = writtenByteCount + bytesSent;
            }

            long currentTime = SystemClock.elapsedRealtime();
            // writeTimingStarted is shared by all workers, so only the first completed write in
            // the whole task starts write timing.
            if (!writeTimingStarted.getAndSet(true)) {
                if (!stopped) {
                    // Covers connection setup and the header write. For example, a
                    // transferStartTime of 1,000 and a first write done at 1,250 give 250.
                    result.firstWriteDelay = currentTime - transferStartTime;
                    writeStartTime = currentTime;

                    // In background mode this path starts neither the listener nor the timer.
                    if (!isBackgroundMode()) {
                        SpeedTest.Listener listener = this.listener;
                        if (listener != null) {
                            listener.onStart(result);
                        }
                        scheduler.schedule(timeoutTask, durationMs);
                    }

                    timerStarted = true;
                }
            }

            if (!timerStarted) {
                if (currentTime - lastProgressTime > 30) {
                    if (!stopped) {
                        lastProgressTime = SystemClock.elapsedRealtime();
                        result.updateWrittenDuration(currentTime - writeStartTime);
                        result.updateWrittenBytes(writtenByteCount);
                        if (result.writtenDuration >= 1 && !isBackgroundMode()) {
                            publishProgress();
                        }
                    }
                }
            }

            // Grow the chunk size as the measured throughput rises
            if (!isBackgroundMode()) {
                // The estimate needs more than 50 ms of duration from the source that bandwidth
                // uses. With 10 or more samples it uses the throughput method; with 4 to 9 samples
                // it uses bytes times 8 divided by duration. Otherwise it is -1, which leaves the
                // chunk size unchanged. For example, 1,000,000 bytes over 800 gives 10,000.
                int oldChunkSize = chunkSize;
                long bwBps;
                TestResult.Source net = bandwidth.source;
                if (net == TestResult.Source.OS_TRAFFIC) {
                    if (bandwidth.trafficDuration > 50) {
                        int samplesArr = bandwidth.trafficSamples.size();
                        if (samplesArr >= 10) {
                            bwBps = bandwidth.trafficThroughput();
                        } else if (samplesArr > 3) {
                            bwBps = (bandwidth.trafficBytes * 8L) / bandwidth.trafficDuration;
                        } else {
                            bwBps = -1L;
                        }
                    } else {
                        bwBps = -1L;
                    }
                } else {
                    if (bandwidth.writtenDuration > 50) {
                        int samplesOkh = bandwidth.writtenSamples.size();
                        if (samplesOkh >= 10) {
                            bwBps = bandwidth.writtenThroughput();
                        } else if (samplesOkh > 3) {
                            bwBps = (bandwidth.writtenBytes * 8L) / bandwidth.writtenDuration;
                        } else {
                            bwBps = -1L;
                        }
                    } else {
                        bwBps = -1L;
                    }
                }

                // Above 10,000 the chunk jumps straight to 1 MiB. Each lower tier raises the chunk
                // to its size only while the chunk is still smaller, so the chunk never shrinks.
                // For example, 600 with a 1,024-byte chunk passes 500 and gives 262,144.
                if (bwBps > 10000L) {
                    chunkSize = 1048576;
                } else if (bwBps <= 1000L || chunkSize >= 524288) {
                    if (bwBps <= 500L || chunkSize >= 262144) {
                        if (bwBps <= 250L || chunkSize >= 131072) {
                            if (bwBps <= 125L || chunkSize >= 65536) {
                                if (bwBps <= 50L || chunkSize >= 32768) {
                                    chunkSize = (bwBps <= 10L || chunkSize >= 16384) ? ((bwBps <= 1L || chunkSize >= 8192) ? chunkSize : 8192) : 16384;
                                } else {
                                    chunkSize = 32768;
                                }
                            } else {
                                chunkSize = 65536;
                            }
                        } else {
                            chunkSize = 131072;
                        }
                    } else {
                        chunkSize = 262144;
                    }
                } else {
                    chunkSize = 524288;
                }

                // A new buffer is made only when the size changes; otherwise the same buffer and
                // its contents are kept.
                if (oldChunkSize != chunkSize) {
                    chunkData = new byte[chunkSize];
                    SpeedTest.RANDOM.nextBytes(chunkData);
                }
            }

            SpeedTest.TestType t = SpeedTest.TestType.UPLOAD;
            // When time is up the pending timer is cancelled and the task is marked finished.
            // timeoutTask is then rescheduled to run at once instead of at its old deadline.
            if (isTimeUp(t)) {
                cancelTimer();
                markFinished();
                try {
                    scheduler.schedule(timeoutTask, 0L);
                } catch (IllegalStateException ie) {
                    // the scheduler may no longer accept tasks
                }
                break;
            }
            if (isThresholdReached(t)) {
                // No timer is scheduled on this path. The worker sees the flag after the loop
                // returns and schedules finish itself.
                thresholdReached.set(true);
                break;
            }
        }
    }

    /**
     * Writes the BodyRequest header, encoded with the platform default charset, ahead of the
     * random payload. Other requests start directly with the payload.
     */
    public void writeBody(TestRequest request, DataOutputStream outputStream) throws IOException {
        if (request instanceof BodyRequest) {
            BodyRequest bodyRequest = (BodyRequest) request;
            byte[] header = bodyRequest.getHeader().getBytes();
            outputStream.write(header);
        }
    }
}
