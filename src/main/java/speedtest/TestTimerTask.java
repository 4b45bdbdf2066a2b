/*
 * Runs on the test's Timer thread and calls finish with its stored type; being single-use is why
 * cancelTimer makes a new one.
 */
package speedtest;

import java.util.TimerTask;

/**
 * Timer task that ends a speed test when it runs.
 */
public class TestTimerTask extends TimerTask {
    public final SpeedTest test;
    public final SpeedTest.TestType type;

    public TestTimerTask(SpeedTest test, SpeedTest.TestType type) {
        this.test = test;
        this.type = type;
    }

    @Override
    public void run() {
        test.finish(type);
    }
}
