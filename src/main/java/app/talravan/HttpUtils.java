/*
 * Two blocking HTTP helpers with one-second connect and read timeouts. One sends a HEAD request
 * and returns the status code; the other GETs an HTTPS page and returns its body. Both reject
 * invalid URLs first and turn any I/O or runtime failure into -1 or null. Both disconnect in
 * finally. On Android's main thread, the NetworkOnMainThreadException is a RuntimeException and so
 * also yields the sentinel.
 */
package app.talravan;

import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import reporting.Reporter;

public class HttpUtils {
    public static final int DEFAULT_CODE = 0;

    static {
        Charset.forName("UTF-8");
    }

    /**
     * Returns the status, e.g. 200, or -1 for an invalid URL or any failure. A null reporter
     * inside the try also counts as a failure, because the resulting NullPointerException is
     * caught.
     */
    public static int getResponseCode(String url) {
        if (!URLUtil.isValidUrl(url)) {
            return -1;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            Objects.requireNonNull(Reporter.Holder.reporter);
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(1000);
            httpURLConnection.setReadTimeout(1000);
            httpURLConnection.setRequestMethod("HEAD");
            return httpURLConnection.getResponseCode();
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            Objects.requireNonNull(Reporter.Holder.reporter);
            // Only a connection that was actually opened is disconnected, on both the success and
            // failure paths.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Returns the whole body, or null for an invalid URL or any failure. An http URL also gives
     * null: its connection fails the HttpsURLConnection cast, and that exception is caught as a
     * RuntimeException.
     */
    public static String fetchPageBody(String url) {
        HashMap hashMap = new HashMap();
        String body = null;
        if (!URLUtil.isValidUrl(url)) {
            return null;
        }
        HttpsURLConnection httpsURLConnection = null;
        try {
            Objects.requireNonNull(Reporter.Holder.reporter);
            httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
            httpsURLConnection.setConnectTimeout(1000);
            httpsURLConnection.setReadTimeout(1000);
            httpsURLConnection.setRequestMethod("GET");
            for (String key : (Set<String>) hashMap.keySet()) {
                httpsURLConnection.addRequestProperty(key, (String) hashMap.get(key));
            }
            httpsURLConnection.connect();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            InputStream inputStream = httpsURLConnection.getInputStream();
            int read;
            // Copies up to 2048 bytes at a time until read returns -1 at end of stream; a
            // zero-length read writes nothing but does not end the loop.
            do {
                read = inputStream.read(buffer);
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            } while (read != -1);
            // Decoded with the platform default charset.
            body = new String(byteArrayOutputStream.toByteArray());
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            Objects.requireNonNull(Reporter.Holder.reporter);
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        return body;
    }
}
