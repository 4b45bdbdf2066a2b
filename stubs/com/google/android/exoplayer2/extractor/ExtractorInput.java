// Stand-in for ExoPlayer's ExtractorInput: the media input that extractors read and peek from.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

public interface ExtractorInput {

    /** Copies the next {@code length} bytes into {@code target} without moving the read position. */
    void peekFully(byte[] target, int offset, int length) throws IOException;
}
