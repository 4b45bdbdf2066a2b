// Stand-in for ExoPlayer's FlvExtractor: the FLV container reader, made by the extractor factories.
package com.google.android.exoplayer2.extractor.flv;

import com.google.android.exoplayer2.extractor.Extractor;

public final class FlvExtractor implements Extractor {
}
