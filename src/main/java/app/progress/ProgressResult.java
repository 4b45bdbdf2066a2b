/*
 * Adds the current stage to a test result, starting at PING, along with a first-update flag that
 * stays false unless set.
 */
package app.progress;

import app.test.TestResult;

/**
 * The figures of a test still running, with the stage it is in. {@code started} marks the first
 * update of a new test.
 */
public class ProgressResult extends TestResult {

    public enum Stage { PING, DOWNLOAD, UPLOAD }

    public Stage stage = Stage.PING;
    public boolean started;
}
