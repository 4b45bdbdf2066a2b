// Stand-in for ExoPlayer's Ac3Extractor: the AC-3 elementary stream reader, made by the extractor factories.
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.extractor.Extractor;

public final class Ac3Extractor implements Extractor {
}
