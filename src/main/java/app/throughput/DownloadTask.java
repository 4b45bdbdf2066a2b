/*
 * Runs as one download thread of a ThroughputTest, streaming an HTTP response and feeding byte
 * counts into the shared test. The thread waits on the test's start latch and connects through its
 * connection provider. It then reads 8 KB chunks until the stream ends, the test stops, the thread
 * is interrupted, or the download phase is requested or complete. Flags, timer and task live on
 * the ThroughputTest, so threads coordinate only through it.
 */
package app.throughput;

import android.os.SystemClock;

import androidx.appcompat.R$dimen;

import reporting.EventHolder;

import app.speedtest.BaseThroughputTest;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.util.Objects;

import reporting.Reporter;

public class DownloadTask implements Runnable {
    public final ThroughputTest speedTest;

    public DownloadTask(ThroughputTest speedTest) {
        this.speedTest = speedTest;
    }

    @Override
    public void run() {
        String name = Thread.currentThread().getName();
        EventHolder.EventItem[] threadInfo = {new EventHolder.EventItem("THREAD_NAME", name)};
        BufferedInputStream stream = null;
        HttpURLConnection connection = null;
        try {
            Reporter reporter = Reporter.Holder.reporter;
            Thread.currentThread();
            Objects.requireNonNull(reporter);
            // Blocks until the test releases the latch, so the threads start streaming together.
            speedTest.startLatch.await();
            ThroughputTest.reportEvent(speedTest, "THREAD_STARTED", threadInfo);
            connection = speedTest.connectionProvider.createConnection();

            // Only the first thread to get here records connectStart; onDataRead later measures
            // time to first byte from it.
            if (!speedTest.startedFlag.getAndSet(true)) {
                speedTest.connectStart = SystemClock.elapsedRealtime();
            }
            connection.connect();
            byte[] buffer = new byte[8192];
            stream = new BufferedInputStream(connection.getInputStream());

            // The first chunk is read before the measured loop and not counted.
            stream.read(buffer);
            while (!Thread.currentThread().isInterrupted()) {
                int bytesRead = stream.read(buffer);
                if (bytesRead == -1 || speedTest.stopped) {
                    break;
                }
                BaseThroughputTest.TestPhase phase = BaseThroughputTest.TestPhase.DOWNLOAD;
                // When the download phase is requested, this thread prepares and starts it, runs
                // the phase task at once on the timer, and stops reading.
                if (speedTest.isPhaseRequested(phase)) {
                    speedTest.prepare();
                    speedTest.startPhase();
                    try {
                        speedTest.timer.schedule(speedTest.task, 0L);
                    } catch (IllegalStateException ignored) {
                        // The timer may already have been cancelled.
                    }
                    break;
                }
                ThroughputTest.onDataRead(speedTest, bytesRead);
                // The flag lets the end of run() call completePhase once cleanup is done.
                if (speedTest.isComplete(phase)) {
                    speedTest.thresholdReached.set(true);
                    ThroughputTest.reportEvent(speedTest, "DOWNLOAD_THRESHOLD_REACHED", threadInfo);
                    break;
                }
            }
        } catch (Exception e) {
            // Failures are logged with the time since the test start, and the finally block still
            // closes the stream and disconnects.
            speedTest.reporter.logError(e, SystemClock.elapsedRealtime() - speedTest.startTime);
        } finally {
            Reporter reporter = Reporter.Holder.reporter;
            Thread.currentThread();
            Objects.requireNonNull(reporter);
            R$dimen.a(stream);
            if (connection != null) {
                connection.disconnect();
            }
            // Schedules the phase task after delayMs unless another thread or onDataRead already
            // did.
            ThroughputTest.scheduleNext(speedTest);
        }

        // Reached after cleanup in the normal case, since any Exception is caught above.
        ThroughputTest.reportEvent(speedTest, "THREAD_FINISHED", threadInfo);
        if (speedTest.thresholdReached.get()) {
            speedTest.completePhase(BaseThroughputTest.TestPhase.DOWNLOAD);
        }
    }
}
