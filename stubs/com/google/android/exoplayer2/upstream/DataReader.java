// Stand-in for ExoPlayer's DataReader: a source of bytes that track outputs read sample data from.
package com.google.android.exoplayer2.upstream;

public interface DataReader {
}
