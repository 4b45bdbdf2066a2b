package app.videotest;

import android.os.CountDownTimer;

import com.raltatia.sdk.common.measurements.videotest.e_2;

/**
 * Starts the countdown that ends the video test when the player takes too long to load.
 */
public class LoadingTimeoutStarter implements Runnable {

    public final e_2 videoTest;

    public LoadingTimeoutStarter(e_2 _videoTest) {
        videoTest = _videoTest;
    }

    @Override
    public void run() {
        // Counts down from S in 1-second ticks.
        videoTest.V = new CountDownTimer(videoTest.S, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Keep the remaining time.
                videoTest.S = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Loading timeouts use code 1, stored in J and passed to l.
                videoTest.a("TIMEOUT_LOADING_PLAYER", null);
                videoTest.J = 1;
                videoTest.e();
                videoTest.l(1);
            }
        };
        videoTest.V.start();
    }
}
