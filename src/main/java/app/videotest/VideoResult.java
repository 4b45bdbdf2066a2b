package app.videotest;

/**
 * The measured values of one video test, copied out of the test when it delivers its result.
 */
public class VideoResult {

    /** Time from the start of the test until the player first became ready, in ms. */
    public long startupTimeMs;
    /** Total time spent re-buffering after the player was first ready, in ms. */
    public long bufferingTimeMs;
    /** Average bitrate of the video formats played, in bits per second. */
    public long averagePlaybackBitrateOfAllChunks;
    /** Bytes loaded divided by the time spent loading them, in bits per second. */
    public long videoActualDownloadSpeedBps;
    /** Time from the start of the test until the first media bytes arrived, in ms. */
    public long bufferConnectionTimeMs;
    /** Total time spent loading media, in ms. */
    public long bufferTransferTimeMs;
    /** Total media bytes loaded. */
    public long bufferedBytes;
}
