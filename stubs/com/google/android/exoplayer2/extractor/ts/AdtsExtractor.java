// Stand-in for ExoPlayer's AdtsExtractor: the ADTS (AAC) stream reader, made with its flags by the extractor factories.
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.extractor.Extractor;

public final class AdtsExtractor implements Extractor {

    /** The flags the reader was made with; 0 sets none. */
    public final int flags;

    public AdtsExtractor(int flags) {
        this.flags = flags;
    }
}
