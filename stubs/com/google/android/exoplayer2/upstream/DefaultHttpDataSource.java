// Stand-in for ExoPlayer's DefaultHttpDataSource: reads media over HTTP(S) with the platform URL connection; a
// response that is not audio or video fails to open, as content the player cannot read fails on a device.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSource implements DataSource {

    /** Default connect and read timeouts, in ms. */
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;

    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream stream;

    public DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public long open(Uri uri) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
        c.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS);
        c.setReadTimeout(DEFAULT_READ_TIMEOUT_MILLIS);
        if (userAgent != null) {
            c.setRequestProperty("User-Agent", userAgent);
        }
        connection = c;
        int code = c.getResponseCode();
        if (code < 200 || code > 299) {
            close();
            // ExoPlayer throws its InvalidResponseCodeException here, not a plain IOException.
            throw new IOException("Response code: " + code);
        }
        String type = String.valueOf(c.getContentType());
        // ExoPlayer checks the content type only when a content-type predicate is set; this check
        // always runs, so a missing type, read as the string null, also fails.
        if (!type.matches("(audio|video)/.*")) {
            close();
            throw new IOException("Invalid content type: " + type);
        }
        stream = c.getInputStream();
        return c.getContentLengthLong();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (stream == null) {
            throw new IOException("Not open");
        }
        return stream.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        try {
            if (stream != null) {
                stream.close();
            }
        } finally {
            stream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    /** Makes {@link DefaultHttpDataSource}s that send the configured user agent. */
    public static final class Factory implements DataSource.Factory {

        private String userAgent;

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public DefaultHttpDataSource createDataSource() {
            return new DefaultHttpDataSource(userAgent);
        }
    }
}
