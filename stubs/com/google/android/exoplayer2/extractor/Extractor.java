// Stand-in for ExoPlayer's Extractor: a media-container reader that the extractor factories create.
package com.google.android.exoplayer2.extractor;

public interface Extractor {
}
