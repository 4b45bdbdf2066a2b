// Stand-in for ExoPlayer's source.hls.playlist.DefaultHlsPlaylistTracker: only its per-playlist
// bundle, which loads a media playlist's text over HTTP on a loader thread.
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class DefaultHlsPlaylistTracker {
    private DefaultHlsPlaylistTracker() {
    }

    public static final class MediaPlaylistBundle {
        /** A delayed reload is queued. */
        public boolean loadPending;
        public volatile String playlistText;
        public volatile IOException playlistError;

        public void loadPlaylistImmediately(Uri playlistRequestUri) {
            // Starts a new thread on every call and keeps the raw text unparsed; the library loads
            // through its Loader and parses the playlist.
            new Thread(() -> {
                try (InputStream in = new URL(playlistRequestUri.toString()).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    playlistText = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    playlistError = null;
                } catch (IOException e) {
                    playlistError = e;
                }
            }, "hls-playlist-loader").start();
        }
    }
}
