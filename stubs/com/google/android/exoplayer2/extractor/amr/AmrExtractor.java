// Stand-in for ExoPlayer's AmrExtractor: the AMR stream reader, made with its flags by the extractor factories.
package com.google.android.exoplayer2.extractor.amr;

import com.google.android.exoplayer2.extractor.Extractor;

public final class AmrExtractor implements Extractor {

    /** The flags the reader was made with; 0 sets none. */
    public final int flags;

    public AmrExtractor(int flags) {
        this.flags = flags;
    }
}
