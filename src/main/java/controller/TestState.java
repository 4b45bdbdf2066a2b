/*
 * The stages of a speed test run, from not started through upload finished.
 */
package controller;

/**
 * Where the speed test shown on screen stands.
 */
public enum TestState {
    NOT_STARTED,
    PING_RUNNING,
    DOWNLOAD_RUNNING,
    UPLOAD_RUNNING,
    UPLOAD_FINISHED
}
