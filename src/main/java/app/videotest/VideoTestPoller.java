/*
 * Runnable that installs a fresh PollingHandle on the test and then, on whichever thread runs it,
 * repeatedly posts event code 4 with no payload. It checks isPolling before each post and returns
 * once the flag is false.
 */
package app.videotest;

import androidx.appcompat.R$string;

import com.raltatia.sdk.common.measurements.videotest.ConcreteVideoTest;

public class VideoTestPoller implements Runnable {
    public final ConcreteVideoTest test;

    public VideoTestPoller(ConcreteVideoTest videoTest) {
        this.test = videoTest;
    }

    public void run() {
        this.test.pollingHandle = new PollingHandle() {
        };
        // Repeats once a second while the test keeps polling
        while (true) {
            ConcreteVideoTest concreteVideoTest = this.test;
            if (concreteVideoTest.isPolling) {
                concreteVideoTest.postEvent(4, null);
                R$string.e(1000L);
            } else {
                return;
            }
        }
    }
}
