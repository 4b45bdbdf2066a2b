package app.videotest;

import android.os.CountDownTimer;

import com.raltatia.sdk.common.measurements.videotest.e_2;

/**
 * Starts the countdown that ends the video test when buffering takes too long.
 */
public class BufferingTimeoutStarter implements Runnable{

    public final e_2 videoTest;

    public BufferingTimeoutStarter(e_2 _videoTest) {
        videoTest = _videoTest;
    }
    @Override
    public void run() {
        // Counts down from R_2 in 1-second ticks.
        videoTest.W = new CountDownTimer(videoTest.R_2, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keep the remaining time.
                videoTest.R_2 = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Buffering timeouts use code 2, stored in J and passed to l.
                videoTest.a("TIMEOUT_BUFFERING", null);
                videoTest.J = 2;
                videoTest.e();
                videoTest.l(2);
            }
        };
        videoTest.W.start();
    }
}
