package app.videotest;

import android.os.CountDownTimer;

import com.raltatia.sdk.common.measurements.videotest.BaseVideoTest;

/**
 * Starts the countdown that ends the video test when the player takes too long to load.
 */
public class LoadingTimeoutStarter implements Runnable {

    public final BaseVideoTest videoTest;

    public LoadingTimeoutStarter(BaseVideoTest _videoTest) {
        videoTest = _videoTest;
    }

    @Override
    public void run() {
        // Counts down from loadingTimeLeftMs in 1-second ticks.
        videoTest.loadingTimer = new CountDownTimer(videoTest.loadingTimeLeftMs, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Keep the remaining time.
                videoTest.loadingTimeLeftMs = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Loading timeouts use code 1, stored in timeoutReason and passed to finish.
                videoTest.logEvent("TIMEOUT_LOADING_PLAYER", null);
                videoTest.timeoutReason = 1;
                videoTest.stop();
                videoTest.finish(1);
            }
        };
        videoTest.loadingTimer.start();
    }
}
