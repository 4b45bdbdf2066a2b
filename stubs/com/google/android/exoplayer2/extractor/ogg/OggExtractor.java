// Stand-in for ExoPlayer's OggExtractor: the Ogg container reader, made by the extractor factories.
package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.extractor.Extractor;

public final class OggExtractor implements Extractor {
}
