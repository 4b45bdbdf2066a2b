// Stand-in for the obfuscated class the shrunk build filed under AppCompat's AppCompatEmojiEditTextHelper: here, the HTTP connection factory for one speed-test server.
package androidx.appcompat.widget;

import app.speedtest.ConnectionProvider;
import app.speedtest.SpeedTestServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppCompatEmojiEditTextHelper implements ConnectionProvider {

    /** Connect and read timeout of the connections this factory opens. */
    private static final int TIMEOUT_MS = 10000;

    public final SpeedTestServer server;

    public AppCompatEmojiEditTextHelper(SpeedTestServer server) {
        this.server = server;
    }

    /** Opens a new, not yet connected connection to the server's URL. */
    public HttpURLConnection d() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            return connection;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public HttpURLConnection createConnection() {
        return d();
    }

    @Override
    public String getUrl() {
        return server.getUrl();
    }
}
