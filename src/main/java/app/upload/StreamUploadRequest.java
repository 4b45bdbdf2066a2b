/*
 * Names a TestRequest for streamed uploads; only the URL is passed up.
 */
package app.upload;

import speedtest.TestRequest;

/**
 * An upload streamed as set by the test's stream mode: 1 declares a fixed length, 0 sends it
 * chunked.
 */
public class StreamUploadRequest extends TestRequest {
    public StreamUploadRequest(String url) {
        super(url);
    }
}
