/*
 * run picks a config item, builds a ConcreteVideoTest whose player reads through an HTTP data
 * source factory with an ExoPlayer user agent, and starts a traffic sampler thread that feeds the
 * test's samples. It then runs VideoInfoTask, whose result callback counts down a latch that run
 * waits on; the sampler is interrupted and joined whichever way the wait ends. fullResult then
 * packs the test's fields, samples, Base64 log, network type, media host and its address into the
 * FullVideoResult.
 */
package com.raltatia.sdk.common.measurements.videotest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.ExoPlayerVersionChecker;
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.HttpDataSourceFactoryProvider;
import com.raltatia.sdk.common.network.TrafficStatsDetector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.config.model.VideoConfig;
import app.config.model.VideoConfigItem;
import app.result.model.VideoResult.FullVideoResult;
import app.talravan.TimedSnapshot;
import app.talravan.TrafficMonitor;
import app.talravan.TrafficSamplerTask;
import app.videotest.PlaybackController;
import app.videotest.VideoResult;
import app.videotest.VideoTestHolder;
import reporting.ItemConfig;

/**
 * The SDK's video task, as the config's video section describes it: picks one of its tests by
 * probability, opens that test's page (youtube_url_format filled in with the test's resource),
 * plays the media link found there with a {@link ConcreteVideoTest} while the traffic sampler runs,
 * and gives the run as a {@link FullVideoResult}. {@link #run} waits for the test to end, at most
 * the config's global timeout when above 0: call it off the main thread, whose looper runs the
 * player and the test's timers.
 */
public class VideoTestTask {
    public static final String JOB_TYPE = "video";

    private final Context context;
    private final VideoConfig config;
    private final long id;
    private final long taskId;
    private final String taskName;
    private final String dataEndpoint;
    /** What the last run measured; null before a run. */
    public VideoResult measured;

    public VideoTestTask(Context context, VideoConfig config, long id, long taskId, String taskName,
                         String dataEndpoint) {
        this.context = context;
        this.config = config;
        this.id = id;
        this.taskId = taskId;
        this.taskName = taskName;
        this.dataEndpoint = dataEndpoint;
    }

    /** Runs one video test; null when the config lists no test. Throws when the global timeout passes. */
    public FullVideoResult run() throws InterruptedException, TimeoutException, JSONException {
        VideoConfigItem item = pick(config.getTests());
        if (item == null) {
            return null;
        }
        // enabled is always true here, so the test ends with reason 4 only when no media link was
        // found.
        VideoTest.Configuration configuration = new VideoTest.Configuration(true, config.getTestLength(),
                config.getInitialisationTimeoutMs(), config.getBufferingTimeoutMs(),
                config.getVideoInfoRequestTimeoutMs(), config.getUseExoplayerAnalyticsListener());
        ItemConfig log = new ItemConfig();
        ConcreteVideoTest test = new ConcreteVideoTest(String.format(config.getYoutubeUrlFormat(), item.getResource()),
                item.getQuality(), configuration, new PlaybackController(context,
                new HttpDataSourceFactoryProvider(new ExoPlayerVersionChecker(0), 0)
                        .createDataSourceFactory("ExoPlayerLib/" + ExoPlayerLibraryInfo.VERSION)), log);
        // Samples the app's traffic once a second while the test runs.
        TrafficMonitor monitor = new TrafficMonitor(new TrafficStatsDetector(0, null), new VideoTestHolder(test));
        monitor.intervalSeconds = 1L;
        monitor.thread = new Thread(new TrafficSamplerTask(monitor), "video-traffic-sampler");
        monitor.thread.start();
        // Counted down by the result callback; one ending is enough to release run.
        CountDownLatch ended = new CountDownLatch(1);
        VideoResult result = new VideoResult();
        // A global timeout of 0 or less means waiting without a practical limit.
        long bound = config.getGlobalTimeoutMs() > 0L ? config.getGlobalTimeoutMs() : Long.MAX_VALUE;
        try {
            new VideoInfoTask(test, result, r -> ended.countDown()).run();
            if (!ended.await(bound, TimeUnit.MILLISECONDS)) {
                // On timeout the test is stopped but not finished, and the exception means no
                // result is built.
                test.stop();
                throw new TimeoutException("video test still running after " + bound + " ms");
            }
        } finally {
            // Interrupt, then join, so the sampler has exited before the samples are read; join
            // may itself throw if this thread is interrupted.
            monitor.thread.interrupt();
            monitor.thread.join();
        }
        // Set only when the test ended in time.
        measured = result;
        return fullResult(item, test, result, log);
    }

    /**
     * Weighted draw: probabilities 2, 0, 3 give a total of 5; draws 0 and 1 pick the first item,
     * draws 2 to 4 the third (draw 3 becomes 1, stays 1, then −2). Negative weights count as 0,
     * and when all are 0 the first item is taken, or null for an empty list.
     */
    private static VideoConfigItem pick(List<VideoConfigItem> tests) {
        int total = 0;
        for (VideoConfigItem item : tests) {
            total += Math.max(item.getProbability(), 0);
        }
        if (total == 0) {
            return tests.isEmpty() ? null : tests.get(0);
        }
        int draw = new Random().nextInt(total);
        for (VideoConfigItem item : tests) {
            if ((draw -= Math.max(item.getProbability(), 0)) < 0) {
                return item;
            }
        }
        return null;
    }

    private FullVideoResult fullResult(VideoConfigItem item, ConcreteVideoTest test, VideoResult measured,
                                       ItemConfig log) throws JSONException {
        // Empty when there is no media link or the link has no host.
        String host = Objects.toString(test.mediaUrl == null ? null : Uri.parse(test.mediaUrl).getHost(), "");
        String ip = "";
        try {
            // Resolves the host by DNS on this thread, which can block.
            ip = host.isEmpty() ? "" : InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            // an unknown host leaves it empty
        }
        JSONArray traffic = new JSONArray();
        // Iterating a synchronized list needs its lock held, or additions could break the loop.
        synchronized (test.samples) {
            for (TimedSnapshot sample : test.samples) {
                traffic.put(new JSONObject().put("time_ms", sample.timestampMillis)
                        .put("rx_bytes", sample.snapshot.rxBytes).put("tx_bytes", sample.snapshot.txBytes));
            }
        }
        long playedMs;
        synchronized (test) {
            // Adds a spell still running, on the same elapsedRealtime clock as realtimeMs: 20 000
            // ms logged, plus playing since 50 000 with the clock now at 53 000, gives 23 000.
            // Locked because setPlaying updates these fields under the test's lock.
            playedMs = test.playTimeMs + (test.playing ? SystemClock.elapsedRealtime() - test.playingSinceMs : 0L);
        }
        // Time from test creation to player start: 10 000 to 12 300 gives 2 300.
        long initTime = test.playbackStartedAt == 0L ? 0L : test.playbackStartedAt - test.startTimeMillis;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Among the values: the time to first ready from test creation (initTime plus start-up, 0
        // when no poller ran), the re-buffering share bufferingTimeMs / playedMs, such as 1 500 /
        // 30 000 = 0.05 (0 when nothing played), and the log as Base64 without line breaks.
        return new FullVideoResult(dataEndpoint, id, taskName, JOB_TYPE, taskId, System.currentTimeMillis(), initTime,
                // The poller starts once the player is first ready.
                test.pollingHandle == null ? 0L : initTime + measured.startupTimeMs, measured.bufferingTimeMs,
                test.bufferingCount, 0L, 0L, Base64.encodeToString(log.getLog().getBytes(), Base64.NO_WRAP),
                traffic.toString(), item.getRoutine(),
                Objects.toString(network == null ? null : network.getTypeName(), ""), item.getResource(), 0L, false,
                item.getQuality(), false, host, ip, test.testTimeMs(),
                measured.averagePlaybackBitrateOfAllChunks, "", test.videoWidth, test.videoHeight, "", 0, 0,
                measured.startupTimeMs, playedMs > 0L ? (double) measured.bufferingTimeMs / playedMs : 0.0, playedMs,
                test.videoHeight, 0, 0, "", test.timeoutReason, config.getTestLength());
    }
}
