// Stand-in for ExoPlayer's TrackOutput: the sink that extractors write a track's sample data into.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * Lacks the library's format and sampleMetadata, so samples carry no format or timing.
 */
public interface TrackOutput {

    /** The main part of a sample's data (as opposed to supplemental data). */
    int SAMPLE_DATA_PART_MAIN = 0;

    /** Takes {@code length} bytes from {@code data} into the given part of the current sample. */
    void sampleData(ParsableByteArray data, int length, int sampleDataPart);

    /** Reads up to {@code length} bytes from {@code input}; returns the number read, or -1 at the end of input when allowed. */
    int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException;
}
