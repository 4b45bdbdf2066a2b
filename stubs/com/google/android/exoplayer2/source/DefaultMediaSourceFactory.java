// Stand-in for ExoPlayer's DefaultMediaSourceFactory: tells a player which data-source factory loads its media.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultMediaSourceFactory {

    public final DataSource.Factory dataSourceFactory;

    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
