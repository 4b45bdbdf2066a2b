/*
 * VideoInfoRunnable fetches the page into videoInfo and then derives mediaUrl from it; a
 * subclass's deliverResult plays that link. While the video plays, player callbacks
 * (onPlayerReady, onReady, onBuffering, setPlaying, reportEvent, getFormatItems) update the public
 * measurement fields, mostly under the test's own lock, and the subclass copies them into a
 * VideoResult when the test ends. Re-buffering counts only after the first ready state, and the
 * subclass supplies the buffering countdown, stop and finish.
 */
package com.raltatia.sdk.common.measurements.videotest;

import android.os.SystemClock;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.raltatia.sdk.common.measurements.videotest.youtube.YoutubeJsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.talravan.HttpUtils;
import app.talravan.TimedSnapshot;
import app.videotest.PlaybackController;
import app.videotest.VideoResult;
import config.ConfigData;
import reporting.EventHolder;
import reporting.ItemConfig;
import video.quality.QualityUrlParser;

/**
 * One video test: finds the stream behind {@link #videoUrl}, plays it, and records how playback
 * went (start-up time, re-buffering, bitrate, download speed) and a log of player events.
 */
public abstract class VideoTest extends BaseVideoTest {

    /** Told the test's result once the test has ended. */
    public interface VideoTestCallback {
        void onVideoTestResult(VideoResult result);
    }

    /** The settings of a video test. */
    public static final class Configuration implements Serializable {
        public final boolean enabled;
        /** How long to play, in ms. */
        public final long testLengthMs;
        public final long loadingTimeoutMs;
        public final long bufferingTimeoutMs;
        /** Time limit for getting the video information, in ms; 0 or less for none. */
        public final long infoTimeoutMs;
        /** Whether to log the player's analytics events. */
        public final boolean useAnalyticsListener;

        public Configuration(boolean enabled, long testLengthMs, long loadingTimeoutMs, long bufferingTimeoutMs,
                             long infoTimeoutMs, boolean useAnalyticsListener) {
            this.enabled = enabled;
            this.testLengthMs = testLengthMs;
            this.loadingTimeoutMs = loadingTimeoutMs;
            this.bufferingTimeoutMs = bufferingTimeoutMs;
            this.infoTimeoutMs = infoTimeoutMs;
            this.useAnalyticsListener = useAnalyticsListener;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** Gets and reads the video information on a worker thread. */
    public class VideoInfoRunnable implements Runnable {
        private final String url;

        public VideoInfoRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Fetching must come first, because processVideoInfo parses the text that
            // fetchVideoInfo leaves in videoInfo.
            fetchVideoInfo(url);
            processVideoInfo(url);
        }
    }

    public final String videoUrl;
    /** The quality asked for: "SD" picks a page's SD link, any other value its HD link. */
    public final String requestedQuality;
    public final Configuration configuration;
    public final transient PlaybackController playbackController;
    public final long infoTimeoutMs;

    /**
     * Filled in by the player callbacks below and copied into the VideoResult when the test ends.
     */
    public long startupTimeMs;
    public long bufferingTimeMs;
    public long averagePlaybackBitrateOfAllChunks;
    public long videoActualDownloadSpeedBps;
    public long bufferConnectionTimeMs;
    public long bufferTransferTimeMs;
    public long bufferedBytes;
    /** How many re-buffering spells there were. */
    public int bufferingCount;

    /** Traffic samples taken while the test runs (see TrafficSamplerTask). */
    public final transient List<TimedSnapshot> samples = Collections.synchronizedList(new ArrayList<>());

    /** The page or player response fetched for {@link #videoUrl}; null until fetched. */
    protected volatile String videoInfo;
    /** The media link to play; null until the video information has been read. */
    protected volatile String mediaUrl;
    protected volatile String errorMessage;
    protected boolean playing;
    /**
     * The eventTime.realtimeMs of the last switch to playing, on the elapsedRealtime clock.
     */
    protected long playingSinceMs;
    /** Total time spent playing, in ms. */
    protected long playTimeMs;
    protected int videoWidth;
    protected int videoHeight;
    /** {@link SystemClock#uptimeMillis()} when the player was started; 0 before that. */
    protected long playbackStartedAt;
    /**
     * uptimeMillis when the current re-buffering spell began; 0 while none is running.
     */
    private long bufferingStartedAt;
    /**
     * Running sum and count of positive format bitrates, from which the average is recomputed on
     * each new format.
     */
    private long bitrateSum;
    private int bitrateCount;

    protected VideoTest(String videoUrl, String requestedQuality, Configuration configuration,
                        PlaybackController playbackController, ItemConfig log) {
        super(log, configuration.loadingTimeoutMs, configuration.bufferingTimeoutMs);
        this.videoUrl = videoUrl;
        this.requestedQuality = requestedQuality;
        this.configuration = configuration;
        this.playbackController = playbackController;
        this.infoTimeoutMs = configuration.infoTimeoutMs;
    }

    public void addEvent(String name, EventHolder.EventItem[] items) {
        logEvent(name, items);
    }

    /** Downloads the page behind {@code url}; keeps its text in {@link #videoInfo}. */
    public void fetchVideoInfo(String url) {
        // A null body is logged as a failure and leaves videoInfo null.
        String body = HttpUtils.fetchPageBody(url);
        videoInfo = body;
        addEvent(body == null ? "VIDEO_INFORMATION_FAILED" : "VIDEO_INFORMATION_RECEIVED", null);
    }

    /**
     * Picks the media link to play: the stream with the lowest format tag in the fetched player
     * response, else its HLS or DASH manifest, else the checked link of the requested quality on a
     * page, else {@code url} itself when the page or response lists none.
     */
    public void processVideoInfo(String url) {
        // Non-negative keys are stream format tags; the negative keys -998 and -999 hold the
        // manifest links and are skipped by the loop below.
        Map<Integer, String> streams = new YoutubeJsonParser(0).extractStreamMap(videoInfo);
        String chosen = null;
        int chosenTag = Integer.MAX_VALUE;
        for (Map.Entry<Integer, String> entry : streams.entrySet()) {
            // Keeps the smallest tag: for {22: a, 18: b, -998: m} the loop ends with tag 18 and
            // link b.
            if (entry.getKey() >= 0 && entry.getKey() < chosenTag) {
                chosenTag = entry.getKey();
                chosen = entry.getValue();
            }
        }
        if (chosen == null) {
            // Only when no tagged stream exists; -998 is preferred over -999.
            chosen = streams.containsKey(-998) ? streams.get(-998) : streams.get(-999);
        }
        if (chosen == null) {
            // The parser's result item carries its checked link in state, which is null when it
            // found none.
            chosen = new QualityUrlParser(new ConfigData(), null, requestedQuality).parse(videoInfo).state;
        }
        // With no link from any source, the page link itself is played.
        mediaUrl = chosen != null ? chosen : url;
        // STREAMS counts every entry, manifests included.
        addEvent("VIDEO_URL_SELECTED", new EventHolder.EventItem[]{new EventHolder.EventItem("STREAMS", streams.size())});
    }

    /**
     * Hands the result holder and callback to the test, which plays the selected media and tells
     * the callback the completed result when playback ends.
     */
    public abstract void deliverResult(VideoTestCallback callback, VideoResult result);

    public void reportEvent(String name, ArrayList<EventHolder.EventItem> items) {
        // Only bandwidth estimates feed the download figures; every event, this one included, is
        // logged.
        if ("BANDWIDTH_ESTIMATE".equals(name)) {
            addLoad(items);
        }
        logEvent(name, items.toArray(new EventHolder.EventItem[0]));
    }

    /** Adds one bandwidth sample (bytes loaded over a load time) to the download figures. */
    private synchronized void addLoad(List<EventHolder.EventItem> items) {
        // Missing items leave their value at 0, so a sample without TOTAL_BYTES_LOADED adds only
        // load time.
        long bytes = 0L;
        long loadMs = 0L;
        for (EventHolder.EventItem item : items) {
            if ("TOTAL_BYTES_LOADED".equals(item.key)) {
                bytes = ((Number) item.value).longValue();
            } else if ("TOTAL_LOAD_TIME_MS".equals(item.key)) {
                loadMs = ((Number) item.value).longValue();
            }
        }
        // Only the first sample with bytes sets the connection time, taken as test time minus its
        // load time: at test time 3 000 with 400 ms of loading it is 2 600, clamped at 0.
        if (bufferedBytes == 0L && bytes > 0L) {
            bufferConnectionTimeMs = Math.max(0L, testTimeMs() - loadMs);
        }
        bufferedBytes += bytes;
        bufferTransferTimeMs += loadMs;
        if (bufferTransferTimeMs > 0L) {
            // Bits per second over all samples: 500 000 bytes in 400 ms give 10 000 000; another
            // 250 000 bytes in 300 ms make it 750 000 × 8 000 / 700 = 8 571 428.
            videoActualDownloadSpeedBps = bufferedBytes * 8L * 1000L / bufferTransferTimeMs;
        }
    }

    public synchronized void setPlaying(boolean isPlaying, AnalyticsListener.EventTime eventTime) {
        // A repeated state is ignored, so a second playing report cannot move playingSinceMs
        // forward and lose time.
        if (isPlaying == playing) {
            return;
        }
        playing = isPlaying;
        if (isPlaying) {
            playingSinceMs = eventTime.realtimeMs;
        } else {
            // Playing from 5 000 to 12 000 adds 7 000 ms.
            playTimeMs += eventTime.realtimeMs - playingSinceMs;
        }
        addEvent(isPlaying ? "PLAYING" : "PAUSED", timingItems(eventTime).toArray(new EventHolder.EventItem[0]));
    }

    public synchronized void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /** The values that describe a video format; its bitrate also counts toward the average. */
    public Collection<EventHolder.EventItem> getFormatItems(Format format) {
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        items.add(new EventHolder.EventItem("MIME_TYPE", String.valueOf(format.sampleMimeType)));
        items.add(new EventHolder.EventItem("CODECS", String.valueOf(format.codecs)));
        items.add(new EventHolder.EventItem("BITRATE", format.bitrate));
        items.add(new EventHolder.EventItem("WIDTH", format.width));
        items.add(new EventHolder.EventItem("HEIGHT", format.height));
        items.add(new EventHolder.EventItem("FRAME_RATE", format.frameRate));
        // Non-positive bitrates, such as an unknown value, are left out of the average; formats of
        // 1 000 000 and 2 500 000 give 1 750 000. Every call counts, so a format reported twice
        // weighs twice.
        if (format.bitrate > 0) {
            synchronized (this) {
                bitrateSum += format.bitrate;
                bitrateCount++;
                averagePlaybackBitrateOfAllChunks = bitrateSum / bitrateCount;
            }
        }
        return items;
    }

    public Collection<EventHolder.EventItem> getEventTimeItems(AnalyticsListener.EventTime eventTime) {
        return timingItems(eventTime);
    }

    /** The player is ready for the first time: the start-up time is known. */
    public void onPlayerReady() {
        // Counts from the player start when known, else from the test start: started at 20 000 and
        // ready at 21 800 gives 1 800.
        startupTimeMs = SystemClock.uptimeMillis() - (playbackStartedAt != 0L ? playbackStartedAt : startTimeMillis);
        // The player has loaded, so the loading countdown must no longer end the test.
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        addEvent("PLAYER_READY", new EventHolder.EventItem[]{new EventHolder.EventItem("STARTUP_TIME_MS", startupTimeMs)});
    }

    /** The player can play again: a re-buffering spell, if one was running, ends. */
    public synchronized void onReady() {
        // Without a running spell, such as at the first ready state, nothing changes; a spell from
        // 40 000 to 41 200 adds 1 200 ms.
        if (bufferingStartedAt != 0L) {
            bufferingTimeMs += SystemClock.uptimeMillis() - bufferingStartedAt;
            bufferingStartedAt = 0L;
            if (bufferingTimer != null) {
                bufferingTimer.cancel();
            }
            addEvent("BUFFERING_ENDED", null);
        }
    }

    /** The player has run out of media after it was first ready: a re-buffering spell starts. */
    public synchronized void onBuffering() {
        // A zero start-up time means the first ready state has not come yet, so the initial load
        // is not counted; a spell already running is not counted twice.
        if (startupTimeMs == 0L || bufferingStartedAt != 0L) {
            return;
        }
        bufferingStartedAt = SystemClock.uptimeMillis();
        bufferingCount++;
        addEvent("BUFFERING_STARTED", null);
        startBufferingTimeout();
    }

    /** Starts the countdown that ends the test if re-buffering lasts too long. */
    protected abstract void startBufferingTimeout();

    /** The player failed: the test ends. */
    public void onError() {
        stop();
        finish(3);
    }

    public void reportError(String message) {
        // Only records and logs the message; the test goes on.
        errorMessage = message;
        addEvent("VIDEO_ERROR", new EventHolder.EventItem[]{new EventHolder.EventItem("MESSAGE", message)});
    }
}
