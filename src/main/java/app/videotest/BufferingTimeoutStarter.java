package app.videotest;

import android.os.CountDownTimer;

import com.raltatia.sdk.common.measurements.videotest.BaseVideoTest;

/**
 * Starts the countdown that ends the video test when buffering takes too long.
 */
public class BufferingTimeoutStarter implements Runnable{

    public final BaseVideoTest videoTest;

    public BufferingTimeoutStarter(BaseVideoTest _videoTest) {
        videoTest = _videoTest;
    }
    @Override
    public void run() {
        // Counts down from bufferingTimeLeftMs in 1-second ticks.
        videoTest.bufferingTimer = new CountDownTimer(videoTest.bufferingTimeLeftMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keep the remaining time.
                videoTest.bufferingTimeLeftMs = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Buffering timeouts use code 2, stored in timeoutReason and passed to finish.
                videoTest.logEvent("TIMEOUT_BUFFERING", null);
                videoTest.timeoutReason = 2;
                videoTest.stop();
                videoTest.finish(2);
            }
        };
        videoTest.bufferingTimer.start();
    }
}
