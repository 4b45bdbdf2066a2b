/*
 * Samples device traffic until the running thread is interrupted. Each sample holds the bytes
 * received and sent since the task started, stamped with milliseconds since the video test began.
 * Samples go into that test's list.
 */
package app.talravan;

import android.os.SystemClock;

import androidx.appcompat.R$string;

import app.videotest.VideoTestHolder;
import com.raltatia.sdk.common.measurements.videotest.VideoTest;

import java.util.Locale;
import java.util.Objects;

public class TrafficSamplerTask implements Runnable {
    public final TrafficMonitor monitor;

    public TrafficSamplerTask(TrafficMonitor trafficMonitor) {
        this.monitor = trafficMonitor;
    }

    @Override
    public void run() {
        // The baseline is taken once, so each diff is cumulative, e.g. rx 1,000,000 then 3,097,152
        // gives 2,097,152 bytes, about 2.00 MB.
        TrafficSnapshot snapshot = monitor.detector.getSnapshot();
        while (!Thread.currentThread().isInterrupted()) {
            TrafficSnapshot newSnapshot = monitor.detector.getSnapshot();
            long rxNow = newSnapshot.rxBytes;
            long rxStart = snapshot.rxBytes;
            long txNow = newSnapshot.txBytes;
            long txStart = snapshot.txBytes;
            TrafficSnapshot diff = new TrafficSnapshot(rxNow - rxStart, txNow - txStart);
            Object[] formatArgs = {Double.valueOf((((double) (rxNow - rxStart)) / 1024.0d) / 1024.0d), Double.valueOf((((double) diff.txBytes) / 1024.0d) / 1024.0d)};
            String.format(Locale.US, "[DOWNLOAD] %.02f MB - [UPLOAD] %.02f MB", formatArgs);
            // The source must be a VideoTestHolder with a non-null test, or run throws and
            // sampling stops.
            VideoTest videoTest = ((VideoTestHolder) monitor.source).videoTest;
            Objects.requireNonNull(videoTest);
            long uptimeMillis = SystemClock.uptimeMillis() - videoTest.startTimeMillis;
            // Locks the list itself so this add is serialized with any other code holding the same
            // lock.
            synchronized (videoTest.samples) {
                videoTest.samples.add(new TimedSnapshot(diff, uptimeMillis));
            }
            // Passed the interval in milliseconds, 30000 for the default 30 seconds.
            R$string.e(monitor.intervalSeconds * 1000L);
        }
    }
}
