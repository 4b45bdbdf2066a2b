// Stand-in for ExoPlayer's ExtractorsFactory: makes the extractors that read a media container.
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface ExtractorsFactory {

    /** Returns new extractor instances. */
    Extractor[] createExtractors();

    /** Returns new extractor instances for the given media; by default the same as {@link #createExtractors()}. */
    default Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return createExtractors();
    }
}
