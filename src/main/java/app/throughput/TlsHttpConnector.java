/*
 * Connection helper for a SpeedTestServer that puts a TLSSocketFactory on each HTTPS connection
 * its parent builds. If the factory cannot be created, the connection is returned with its default
 * socket factory.
 */
package app.throughput;

import androidx.appcompat.widget.AppCompatEmojiEditTextHelper;

import app.speedtest.SpeedTestServer;

import com.raltatia.sdk.common.network.TLSSocketFactory;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class TlsHttpConnector extends AppCompatEmojiEditTextHelper {

    public TlsHttpConnector(SpeedTestServer server) {
        super(server);
    }

    @Override
    public HttpURLConnection d() {
        // The cast requires the parent to return an HTTPS connection; any other kind throws
        // ClassCastException here.
        HttpsURLConnection conn = (HttpsURLConnection) super.d();
        try {
            conn.setSSLSocketFactory(new TLSSocketFactory());
        }
        // Ignore exceptions if we fail to create a TLS socket factory.
        catch (NullPointerException | NoSuchAlgorithmException | KeyManagementException ignore) {}
        return conn;
    }
}
