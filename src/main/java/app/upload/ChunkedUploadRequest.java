/*
 * Marks a TestRequest as chunked; it only passes the URL to TestRequest.
 */
package app.upload;

import speedtest.TestRequest;

/**
 * An upload sent in chunked transfer encoding; the test reads the server's reply at the end.
 */
public class ChunkedUploadRequest extends TestRequest {
    public ChunkedUploadRequest(String url) {
        super(url);
    }
}
