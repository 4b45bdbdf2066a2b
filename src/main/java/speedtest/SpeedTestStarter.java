/*
 * Starts a speed test for the fragment: it clears the busy flag, logs the active network type and
 * asks the test controller to start. On success it sets gauge ranges from the performance
 * thresholds, resets the UI, and either resumes the display of an in-progress result at the stage
 * it reached or begins the ping stage. The progress bar is then reset and made indeterminate.
 * Everything runs through the fragment's fields and views, so it belongs on the UI thread.
 */
package speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.R$style;

import com.google.android.material.snackbar.Snackbar;

import app.network.info.Analytics;
import app.network.info.UiUtils;
import app.progress.ProgressResult;
import app.performance.PerformanceRating;
import app.result.SpeedTestResult;
import app.test.TestResult;
import meteor.test.and.grade.internet.connection.speed.R;

public class SpeedTestStarter implements Runnable{
    private final SpeedTestFragment fragment;

    public SpeedTestStarter(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Cleared before the start attempt, so the failed-start path below also leaves it false.
        this.fragment.isBusyFlag().set(false);
        // The start event carries the type of the active network
        String networkType;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) this.fragment.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Three outcomes: an empty string with no connectivity service, NONE with no active
            // network, otherwise the platform's type name such as WIFI.
            if (connectivityManager == null) {
                networkType = "";
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    networkType = activeNetworkInfo.getTypeName();
                } else {
                    networkType = "NONE";
                }
            }
        } catch (NullPointerException e) {
            // A null context makes getSystemService throw; that is logged and reported as NONE.
            R$style.f("SpeedtestFragment", e);
            networkType = "NONE";
        }
        Analytics.INSTANCE.trackEvent("speedtest_fragment", "run_speedtest", networkType);
        // A failed start shows the error and finishes the test, leaving the start state.
        if (!this.fragment.getTestControl().start()) {
            Snackbar.make(this.fragment.getView(), R.string.speed_test_error_message, Snackbar.LENGTH_LONG).show();
            this.fragment.finishTest();
            return;
        }
        // The listener is optional and is called only after a successful start, before the UI is
        // set up.
        if (this.fragment.completionListener != null) {
            this.fragment.completionListener.onComplete();
        }
        // Without location access the gauges keep their previous ranges. Ping range is the poor
        // threshold minus the awesome one, e.g. 150 and 20 ms give 130; speeds are divided by 1000
        // and truncated, so 50500 kbps gives 50.
        if (UiUtils.hasLocationAccess(this.fragment)) {
            this.fragment.poorPingMs = (int) this.fragment.performanceCalculator.thresholdFor(PerformanceRating.POOR).pingMs;
            this.fragment.awesomePingMs = (int) this.fragment.performanceCalculator.thresholdFor(PerformanceRating.AWESOME).pingMs;
            this.fragment.pingCircle.setMaxValue(this.fragment.poorPingMs - this.fragment.awesomePingMs);
            this.fragment.pingCircle.setMaxAwesomePingValue(this.fragment.awesomePingMs);
            this.fragment.downloadMaxValue = (int) (this.fragment.performanceCalculator.thresholdFor(PerformanceRating.AWESOME).downloadKbps / 1000);
            this.fragment.downloadCircle.setMaxValue(this.fragment.downloadMaxValue);
            this.fragment.uploadMaxValue = (int) (this.fragment.performanceCalculator.thresholdFor(PerformanceRating.AWESOME).uploadKbps / 1000);
            this.fragment.uploadCircle.setMaxValue(this.fragment.uploadMaxValue);
        }
        this.fragment.resetUi();
        // A stored in-progress result is resumed in place of a fresh ping stage.
        if (this.fragment.viewModel.hasResult()) {
            TestResult result = this.fragment.viewModel.result;
            if (result instanceof ProgressResult) {
                this.fragment.testResult = new SpeedTestResult(result);
                ProgressResult.Stage stage;
                // Stage is the furthest with progress: any upload progress means upload, else any
                // download progress means download, else ping.
                if (result.uploadProgress > 0) {
                    stage = ProgressResult.Stage.UPLOAD;
                } else if (result.downloadProgress > 0) {
                    stage = ProgressResult.Stage.DOWNLOAD;
                } else {
                    stage = ProgressResult.Stage.PING;
                }

                // All three meteors are hidden first, so only the current stage's one ends up
                // visible.
                this.fragment.pingMeteor.setAlpha(0);
                this.fragment.downloadMeteor.setAlpha(0);
                this.fragment.uploadMeteor.setAlpha(0);
                if (stage == ProgressResult.Stage.PING) {
                    this.fragment.pingMeteor.setAlpha(1);
                } else if (stage == ProgressResult.Stage.DOWNLOAD) {
                    this.fragment.downloadMeteor.setAlpha(1);
                } else {
                    this.fragment.uploadMeteor.setAlpha(1);
                }
                this.fragment.updatePingUi();
                this.fragment.pingCircle.setAlpha(1);
                this.fragment.pingLabel.setAlpha(1);
                if (stage == ProgressResult.Stage.DOWNLOAD) {
                    this.fragment.showDownloadStage();
                } else if (stage == ProgressResult.Stage.UPLOAD) {
                    // The upload stage also replays the download-stage display, then aligns labels
                    // and shows the upload values.
                    this.fragment.showDownloadStage();
                    this.fragment.alignLabels();
                    this.fragment.updateUploadUi();
                    this.fragment.uploadCircle.setAlpha(1);
                    this.fragment.uploadLabel.setAlpha(1);
                }
                // Live updates resume about a second later through the fragment's update runnable.
                this.fragment.handler.postDelayed(this.fragment.updateRunnable, 1034L);
            } else {
                this.fragment.startPingTest();
            }
        } else {
            this.fragment.startPingTest();
        }
        // The bar restarts at zero in the poor color before turning indeterminate.
        this.fragment.progressBar.setAlpha(1);
        this.fragment.progressBar.setColor(this.fragment.poorColor);
        this.fragment.progressBar.setProgress(0);
        this.fragment.progressBar.setIndeterminate(true);
        this.fragment.progressBar.setProgress(2000);
    }
}
