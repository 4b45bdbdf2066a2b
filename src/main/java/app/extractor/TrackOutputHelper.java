/*
 * Passes sample bytes to an ExoPlayer TrackOutput, tagging them as main sample data in both
 * methods. One method copies length bytes from a byte array. The other reads up to limit bytes
 * from a DataReader and returns the count that the output reports.
 */
package app.extractor;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public final class TrackOutputHelper {

  public static void writeSampleData(TrackOutput output, ParsableByteArray array, int length) {
    output.sampleData(array, length, TrackOutput.SAMPLE_DATA_PART_MAIN);
  }

  public static int readSampleData(TrackOutput output, DataReader reader, int limit,
                                    boolean allowEndOfInput) throws IOException {
    return output.sampleData(reader, limit, allowEndOfInput, TrackOutput.SAMPLE_DATA_PART_MAIN);
  }

}
