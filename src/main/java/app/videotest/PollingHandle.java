package app.videotest;

/**
 * Marks the polling run that is current for a video test: each new poller installs its own handle,
 * so the test can tell which run it belongs to.
 */
public interface PollingHandle {
}
