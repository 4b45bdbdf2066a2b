// Stand-in for ExoPlayer's DataSource: a source that opens media at a URI and reads its bytes, and the Factory that makes sources.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * ExoPlayer's open takes a DataSpec, not a Uri.
 */
public interface DataSource {

    /** Opens the media; returns its length in bytes, or -1 when the length is not known. */
    long open(Uri uri) throws IOException;

    /** Reads up to {@code length} bytes; returns the number read, or -1 at the end of the media. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** Closes the source; it may be opened again afterwards. */
    void close() throws IOException;

    /** Makes data sources. */
    interface Factory {
        DataSource createDataSource();
    }
}
