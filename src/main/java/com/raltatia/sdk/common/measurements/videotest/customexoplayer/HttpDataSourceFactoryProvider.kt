/*
 * Builds the HTTP DataSource.Factory for video playback. The factory class is chosen from the
 * ExoPlayer version that the checker reads at runtime, so the same code works with library
 * versions before and after 2.16.0.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

class HttpDataSourceFactoryProvider(
    val exoPlayerVersionChecker: ExoPlayerVersionChecker,
    variant: Int
) {

    fun createDataSourceFactory(userAgent: String): DataSource.Factory {

        // If the version can't be read, the checker returns 0, which is below 2016000, so the
        // pre-2.16 factory is used.
        return if (exoPlayerVersionChecker.isVersionBelow2016()) {
            // Prior to 2.16.0.
            @Suppress("DEPRECATION")
            DefaultHttpDataSourceFactory(userAgent)
        } else {
            // From 2.16.0 onwards, DefaultHttpDataSource.Factory
            // takes the role of DefaultHttpDataSourceFactory
            DefaultHttpDataSource.Factory().apply {
                // The user agent is the only option set here; every other factory setting keeps
                // its default.
                setUserAgent(userAgent)
            }
        }
    }
}
