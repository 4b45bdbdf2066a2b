/*
 * openConnection builds a new HttpURLConnection for the URL on each call, with 10-second connect
 * and read timeouts, caching off and output on for a POST body; it does not connect, so the caller
 * can still set headers first.
 */
package speedtest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One upload request: a POST to {@link #url} whose body the test streams.
 */
public class TestRequest {

    /** Connect and read timeout of the request's connection. */
    private static final int TIMEOUT_MS = 10000;

    public final String url;

    public TestRequest(String url) {
        this.url = url;
    }

    /** A new, not yet connected POST connection that is ready for output. */
    public HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        return connection;
    }
}
