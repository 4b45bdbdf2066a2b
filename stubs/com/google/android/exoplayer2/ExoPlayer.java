// Stand-in for ExoPlayer's ExoPlayer interface: a Player that also reports analytics, made by its Builder.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public interface ExoPlayer extends Player {

    /** Adds a listener for the player's analytics events. */
    void addAnalyticsListener(AnalyticsListener listener);

    /** Makes players. */
    final class Builder {
        private final Context context;
        private DefaultMediaSourceFactory mediaSourceFactory;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets how media is loaded; by default over HTTP with the platform connection. */
        public Builder setMediaSourceFactory(DefaultMediaSourceFactory mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        public ExoPlayer build() {
            // Without a set factory, media loads over HTTP only, whereas the library's default
            // also reads files, assets and content URIs.
            DefaultMediaSourceFactory factory = mediaSourceFactory != null
                    ? mediaSourceFactory
                    : new DefaultMediaSourceFactory(new DefaultHttpDataSource.Factory());
            return new SimpleExoPlayer(context.getMainLooper(), factory.dataSourceFactory);
        }
    }
}
