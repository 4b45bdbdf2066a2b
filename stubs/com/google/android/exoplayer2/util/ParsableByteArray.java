// Stand-in for ExoPlayer's ParsableByteArray: a byte array with a read position that parsers fill and read.
package com.google.android.exoplayer2.util;

public final class ParsableByteArray {

    public byte[] data;

    public ParsableByteArray(int limit) {
        this.data = new byte[limit];
    }
}
