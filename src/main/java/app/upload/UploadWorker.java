/*
 * Runs one upload connection of an UploadTask on its own thread. It waits at the task's
 * startBarrier with the other workers, then opens the connection and applies the task's streaming
 * settings. It writes the body header and runs the write loop against the shared bandwidth result.
 * Afterwards it either logs the threshold event or drains the response, closes the stream,
 * disconnects and logs THREAD_FINISHED. If the threshold was reached it also triggers finish on a
 * separate timer thread.
 */
package app.upload;

import androidx.appcompat.R$dimen;

import reporting.EventHolder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BrokenBarrierException;

import reporting.Reporter;

import speedtest.SpeedTest;
import speedtest.TestRequest;
import speedtest.TestResult;

public class UploadWorker implements Runnable {

    public final UploadTask task;
    public final TestRequest request;
    public final TestResult bandwidth;

    public UploadWorker(UploadTask task, TestRequest request, TestResult bandwidth) {
        this.task = task;
        this.request = request;
        this.bandwidth = bandwidth;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        String threadName = Thread.currentThread().getName();
        // Every event from this worker is tagged with its thread name, so log lines can be told
        // apart by worker.
        EventHolder.EventItem[] extras = {new EventHolder.EventItem("THREAD_NAME", threadName)};

        try {
            Reporter threadReporter = Reporter.Holder.reporter;
            Thread.currentThread();
            Objects.requireNonNull(threadReporter);
            // Blocks until all parties arrive. A broken barrier or an interrupt lands in the catch
            // blocks before any connection is opened.
            task.startBarrier.await();
            UploadTask.reportEvent(task, "THREAD_STARTED", extras);
            connection = this.request.openConnection();

            // Background mode writes 1 MiB chunks from the start. Otherwise writing begins at 1
            // KiB, and writeUploadLoop can grow the chunk as throughput rises.
            int chunkSize;
            if (task.isBackgroundMode()) {
                chunkSize = 1048576;
            } else {
                chunkSize = 1024;
            }

            // All three setup calls must come before openOutputStream, which connects the request.
            task.setChunkedMode(connection, task.isBackgroundMode() ? 1048576 : 1024);
            task.applyBodyMode(connection);
            task.applyStreamMode(connection);
            // Called before the stream is opened, so firstWriteDelay includes connection setup and
            // the header write.
            UploadTask.markStarted(task);
            outputStream = task.openOutputStream(connection);
            task.writeBody(this.request, outputStream);
            task.writeUploadLoop(outputStream, chunkSize, this.bandwidth);

            if (task.thresholdReached.get()) {
                UploadTask.reportEvent(task, "UPLOAD_THRESHOLD_REACHED", extras);
            } else {
                // The response is read only when the loop ended without hitting the threshold.
                UploadTask.readResponse(task, this.request, connection);
            }
        } catch (InterruptedException | InterruptedIOException e) {
            task.reporter.logError(e, task.elapsedSinceStart());
        } catch (BrokenBarrierException | IOException ie) {
            task.reporter.logError(ie, task.elapsedSinceStart());
        } catch (IllegalArgumentException ae) {
            task.reporter.logError(ae, task.elapsedSinceStart());
        } catch (Exception e) {
            UploadTask.ErrorListener listener = task.errorListener;
            if (listener != null) {
                listener.onError(e);
            }
            task.reporter.logError(e, task.elapsedSinceStart());
        } finally {
            Reporter threadReporter = Reporter.Holder.reporter;
            Thread.currentThread();
            Objects.requireNonNull(threadReporter);
            // outputStream is still null here if a failure came before openOutputStream.
            R$dimen.a(outputStream);
            // connection is null if the barrier wait or openConnection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Runs after both success and handled failure, since every exception is caught above.
        UploadTask.reportEvent(task, "THREAD_FINISHED", extras);
        // finish runs on a new Timer thread, not this worker, and the timer ends after it. Every
        // worker that sees the flag schedules its own call.
        if (task.thresholdReached.get()) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.finish(SpeedTest.TestType.UPLOAD);
                    timer.cancel();
                }
            }, 0L);
        }
    }
}
