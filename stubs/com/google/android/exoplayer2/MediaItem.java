// Stand-in for ExoPlayer's MediaItem: the media to play, given by its URI.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {

    /** Where the media is loaded from. */
    public static final class LocalConfiguration {
        public final Uri uri;

        public LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }

    public final LocalConfiguration localConfiguration;

    /**
     * Built only through fromUri here; the library also offers MediaItem.Builder.
     */
    private MediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(new LocalConfiguration(Uri.parse(uri)));
    }

    @Override
    public String toString() {
        return "MediaItem(" + localConfiguration.uri + ")";
    }
}
