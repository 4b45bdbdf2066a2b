/*
 * Holds seven long measurements of one video test and copies them into and out of an Android
 * Parcel. A Parcel is read by position, so writeToParcel and readFromParcel must list the fields
 * in the same order. The class does not implement Parcelable, so a caller must call both methods
 * itself.
 */
package videotest;

import android.os.Parcel;

/**
 * The measured values of a video test as they travel over Binder: written into a parcel by the
 * sender and read back, in the same order, by the receiver.
 */
public class VideoTestResult {

    public long startupTimeMs;
    public long bufferingTimeMs;
    public long averagePlaybackBitrateOfAllChunks;
    public long videoActualDownloadSpeedBps;
    public long bufferConnectionTimeMs;
    public long bufferTransferTimeMs;
    public long bufferedBytes;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startupTimeMs);
        dest.writeLong(bufferingTimeMs);
        dest.writeLong(averagePlaybackBitrateOfAllChunks);
        dest.writeLong(videoActualDownloadSpeedBps);
        dest.writeLong(bufferConnectionTimeMs);
        dest.writeLong(bufferTransferTimeMs);
        dest.writeLong(bufferedBytes);
    }

    /**
     * Reads from the parcel's current position, so the caller must first move it to where
     * writeToParcel began. A new field must go in the same slot in both methods, or every later
     * value shifts.
     */
    public void readFromParcel(Parcel source) {
        startupTimeMs = source.readLong();
        bufferingTimeMs = source.readLong();
        averagePlaybackBitrateOfAllChunks = source.readLong();
        videoActualDownloadSpeedBps = source.readLong();
        bufferConnectionTimeMs = source.readLong();
        bufferTransferTimeMs = source.readLong();
        bufferedBytes = source.readLong();
    }
}
