// Stand-in for ExoPlayer's DecoderReuseEvaluation: the outcome of checking whether a decoder can be kept for a new format.
package com.google.android.exoplayer2.decoder;

public final class DecoderReuseEvaluation {
}
