/*
 * Ends one phase of a throughput test when its Timer fires: run passes the phase stored at
 * construction to the test's completePhase.
 */
package app.speedtest;

import java.util.TimerTask;

/**
 * Timer task that ends a phase of a throughput test when it runs.
 */
public class PhaseTask extends TimerTask {
    public final BaseThroughputTest test;
    public final BaseThroughputTest.TestPhase phase;

    public PhaseTask(BaseThroughputTest test, BaseThroughputTest.TestPhase phase) {
        this.test = test;
        this.phase = phase;
    }

    @Override
    public void run() {
        test.completePhase(phase);
    }
}
