package com.raltatia.sdk.common.measurements.videotest

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import app.config2.VideoConfig
import app.config2.VideoConfigItem
import app.result.model.VideoResult
import app.talravan.TrafficMonitor
import app.talravan.TrafficSamplerTask
import app.videotest.PlaybackController
import app.videotest.VideoTestHolder
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.ExoPlayerVersionChecker
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.HttpDataSourceFactoryProvider
import com.raltatia.sdk.common.network.TrafficStatsDetector
import org.json.JSONArray
import org.json.JSONObject
import reporting.ItemConfig
import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import kotlin.random.Random

/**
 * The SDK's video task, as the config's video section describes it: picks one of its tests by
 * probability, opens that test's page (youtube_url_format filled in with the test's resource),
 * plays the media link found there with a [ConcreteVideoTest] while the traffic sampler runs, and
 * gives the run as a [VideoResult.FullVideoResult]. [run] waits for the test to end: call it off
 * the main thread, whose looper runs the player and the test's timers.
 */
class VideoTestTask(
    private val context: Context,
    private val config: VideoConfig,
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val dataEndpoint: String,
) {
    /** What the last run measured; null before a run. */
    var measured: app.videotest.VideoResult? = null
        private set

    /** Runs one video test; null when the config lists no test. */
    fun run(): VideoResult.FullVideoResult? {
        val item = pick(config.tests) ?: return null
        val configuration = VideoTest.Configuration(
            true, config.testLength, config.initialisationTimeoutMs, config.bufferingTimeoutMs,
            config.videoInfoRequestTimeoutMs, config.useExoplayerAnalyticsListener,
        )
        val dataSourceFactory = HttpDataSourceFactoryProvider(ExoPlayerVersionChecker(0), 0)
            .createDataSourceFactory("ExoPlayerLib/" + ExoPlayerLibraryInfo.VERSION)
        val log = ItemConfig()
        val test = ConcreteVideoTest(
            String.format(config.youtubeUrlFormat, item.resource), item.quality, configuration,
            PlaybackController(context, dataSourceFactory), log,
        )
        // Samples the app's traffic once a second while the test runs.
        val monitor = TrafficMonitor(TrafficStatsDetector(0, null), VideoTestHolder(test))
        monitor.intervalSeconds = 1L
        monitor.thread = Thread(TrafficSamplerTask(monitor), "video-traffic-sampler").apply { start() }
        val ended = CountDownLatch(1)
        val result = app.videotest.VideoResult()
        try {
            VideoInfoTask(test, result) { ended.countDown() }.run()
            ended.await()
        } finally {
            monitor.thread.interrupt()
            monitor.thread.join()
        }
        measured = result
        return fullResult(item, test, result, log)
    }

    private fun pick(tests: List<VideoConfigItem>): VideoConfigItem? {
        val total = tests.sumOf { it.probability.coerceAtLeast(0) }
        if (total == 0) return tests.firstOrNull()
        var draw = Random.nextInt(total)
        return tests.first { draw -= it.probability.coerceAtLeast(0); draw < 0 }
    }

    private fun fullResult(
        item: VideoConfigItem,
        test: ConcreteVideoTest,
        measured: app.videotest.VideoResult,
        log: ItemConfig,
    ): VideoResult.FullVideoResult {
        val host = test.mediaUrl?.let { Uri.parse(it).host }.orEmpty()
        val ip = if (host.isEmpty()) "" else runCatching { InetAddress.getByName(host).hostAddress }.getOrDefault("")
        val traffic = JSONArray()
        synchronized(test.samples) {
            test.samples.forEach {
                traffic.put(JSONObject().put("time_ms", it.timestampMillis)
                    .put("rx_bytes", it.snapshot.rxBytes).put("tx_bytes", it.snapshot.txBytes))
            }
        }
        val playedMs = synchronized(test) {
            test.playTimeMs + if (test.playing) SystemClock.elapsedRealtime() - test.playingSinceMs else 0L
        }
        val initTime = if (test.playbackStartedAt == 0L) 0L else test.playbackStartedAt - test.startTimeMillis
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val interfaceUsed = connectivity.activeNetworkInfo?.typeName.orEmpty()
        return VideoResult.FullVideoResult(
            dataEndpoint, id, taskName, JOB_TYPE, taskId, System.currentTimeMillis(),
            initTime = initTime,
            // The poller starts once the player is first ready.
            timeToFirstFrame = if (test.pollingHandle == null) 0L else initTime + measured.startupTimeMs,
            bufferTime = measured.bufferingTimeMs,
            numBuffers = test.bufferingCount.toLong(),
            seekingTime = 0L,
            numSeeks = 0L,
            eventsLogBase64 = Base64.encodeToString(log.log.toByteArray(), Base64.NO_WRAP),
            trafficLogJson = traffic.toString(),
            testPlatformName = item.routine,
            interfaceUsed = interfaceUsed,
            resourceUsed = item.resource,
            resourceDuration = 0L,
            networkChanged = false,
            requestedQuality = item.quality,
            qualityChanged = false,
            host = host,
            ip = ip,
            testDuration = test.d(),
            bitrate = measured.averagePlaybackBitrateOfAllChunks,
            mime = "",
            videoWidth = test.videoWidth,
            videoHeight = test.videoHeight,
            codec = "",
            profile = 0,
            level = 0,
            initialBufferTime = measured.startupTimeMs.toDouble(),
            stallingRatio = if (playedMs > 0L) measured.bufferingTimeMs.toDouble() / playedMs else 0.0,
            videoPlayDuration = playedMs.toDouble(),
            videoResolution = test.videoHeight,
            videoCode = 0,
            videoCodeProfile = 0,
            bufferingUpdates = "",
            timeoutReason = test.J,
            requestedVideoLength = config.testLength,
        )
    }

    companion object {
        const val JOB_TYPE = "video"
    }
}
