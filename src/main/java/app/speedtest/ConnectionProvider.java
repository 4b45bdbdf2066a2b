package app.speedtest;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Opens the HTTP connections a throughput test measures.
 */
public interface ConnectionProvider {

    /** A new, not yet connected connection to {@link #getUrl()}. */
    HttpURLConnection createConnection() throws IOException;

    /** The URL the test reads from. */
    String getUrl();
}
