/*
 * A static helper class with one hook that takes an ExoPlayer binary-search timestamp seeker.
 */
package app.extractor;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

public final class SeekerUtils {
  // Intentionally does nothing.
  public static void resetSeeker(BinarySearchSeeker.TimestampSeeker seeker) {}
}
