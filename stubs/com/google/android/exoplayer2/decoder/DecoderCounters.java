// Stand-in for ExoPlayer's DecoderCounters: the decoder statistics a renderer hands to its listeners.
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
}
