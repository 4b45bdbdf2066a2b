/*
 * Holds one speed-test result in a volatile field, so a screen on another thread sees the latest
 * assignment; null means no test is in hand.
 */
package service;

import app.test.TestResult;

/**
 * Holds the latest figures of the speed test in hand, from its start until its final result has
 * been saved, so a screen built meanwhile can pick the test up again.
 */
public class AppService {
    public volatile TestResult result;

    public boolean hasResult() {
        return result != null;
    }
}
