// Stand-in for ExoPlayer's BinarySearchSeeker: its nested TimestampSeeker type, the part the code names.
package com.google.android.exoplayer2.extractor;

public abstract class BinarySearchSeeker {

    /** Finds the stream position of a timestamp during a binary-search seek. */
    public interface TimestampSeeker {
    }
}
