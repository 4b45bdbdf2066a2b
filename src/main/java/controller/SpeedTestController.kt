/*
 * Coordinates one speed test at a time across the caller's thread, a main-looper post and a worker
 * thread. start and cancel bump runId and call the stored stage stop under the controller's lock,
 * while the worker checks its own id whenever it publishes, so a replaced run stops at its next
 * report or stage start. The worker fills one ProgressResult in stage order (network facts, ping,
 * download, upload, location) and publishes only copies of it. The companion's stage functions
 * take every input as a parameter and need no controller instance.
 */
package controller

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import androidx.appcompat.widget.AppCompatEmojiEditTextHelper
import app.config.ConfigMapper
import app.location.callback.LocationCallback
import app.location.callback.LocationCallbackImpl
import app.progress.ProgressResult
import app.sdk.SdkSession
import app.settings.AppSettings
import app.speedtest.BaseThroughputTest
import app.speedtest.SpeedTestConfig
import app.speedtest.ConnectionProvider
import app.speedtest.SpeedTestServer
import app.speedtest.ThroughputResult
import app.test.TestController
import app.test.TestError
import app.test.TestResult
import app.throughput.DownloadTask
import app.throughput.ThroughputTest
import app.throughput.TlsHttpConnector
import app.upload.ChunkedUploadRequest
import app.upload.UploadSettings
import app.upload.UploadTask
import app.upload.UploadWorker
import com.raltatia.sdk.common.utils.ServiceStateDetectorFactory
import di.ServiceLocator
import java.io.IOException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import reporting.ItemConfig
import service.AppService
import speedtest.SpeedTest
import speedtest.TestResult as SdkTestResult

/**
 * Runs the speed test against the server named in the app's settings (preference
 * [KEY_SERVER]): ping as TCP connect times, then the SDK's download test ([ThroughputTest], GETs)
 * and upload test ([UploadTask], POSTs) of the server URL, with the threads, durations, thresholds and ping
 * settings of the SDK's config (defaults, or what the remote config set). Progress and the final result go to the
 * listener from the test threads; the latest figures are also kept in [appService] until the screen has saved them.
 * The result carries the device location that the app's location follower has, when location is allowed.
 */
class SpeedTestController(
    context: Context,
    private val appService: AppService,
    private val detectorFactory: ServiceStateDetectorFactory? = null,
) : TestController {

    /**
     * Used whenever no screen is bound; it falls back to the given context if that reports no
     * application context.
     */
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Volatile because the screen sets it while test threads read it for every report.
     */
    @Volatile
    private var listener: TestController.Callback? = null

    /**
     * Preferred over appContext for system services. It is read when the network is described and
     * once before download, so an unbind later in the run does not change the context the stages
     * use.
     */
    @Volatile
    private var boundContext: Context? = null

    /** Each start gets the next number; a run whose number is no longer current stops. */
    @Volatile
    private var runId = 0

    /** Stops the SDK test of the latest stage; guarded by this controller's lock. */
    private var stopStage: (() -> Unit)? = null

    /** When the running stage last passed its figures on. */
    private var lastReport = 0L

    override fun setListener(callback: TestController.Callback?) {
        listener = callback
    }

    override fun bind(context: Context?) {
        boundContext = context
    }

    /**
     * Clears the binding only when the same instance unbinds, so a late unbind from an old screen
     * cannot drop a newer screen's binding.
     */
    override fun unbind(context: Context?) {
        if (boundContext === context) {
            boundContext = null
        }
    }

    /**
     * Starts a test on its own thread, replacing one still running. False when no server is set.
     * The thread starts from the main looper, so a screen that starts the test on it has set
     * itself up for the test before the first report.
     */
    override fun start(): Boolean {
        // serverUrl treats a blank preference as unset, and an unset server returns false before
        // any running test is stopped. A string that URL cannot parse throws MalformedURLException
        // out of start.
        val url = serverUrl() ?: return false
        // Stopping and bumping the id happen together under the lock. For example, run 3 in its
        // download stage has its test cancelled and runId becomes 4; run 3's next report or guard
        // then throws, and its catch, seeing 3 is stale, stays silent.
        val id = synchronized(this) {
            stopStage?.invoke()
            ++runId
        }
        Handler(Looper.getMainLooper()).post { Thread({ run(id, url) }, "speed-test").start() }
        return true
    }

    /** Stops the running test at once; it reports nothing more. */
    fun cancel() {
        // Does the same as a restart without starting a new run. Clearing appService.result under
        // the lock is final, because the old run can no longer publish once the id has moved.
        synchronized(this) {
            stopStage?.invoke()
            runId++
            appService.result = null
        }
    }

    /**
     * Reads the volatile id without the lock; the checks that must not race with a publish are
     * made inside synchronized blocks.
     */
    private fun isCurrent(id: Int) = runId == id

    private fun run(id: Int, url: URL) {
        // One mutable result serves the whole run; only copies of it leave this thread.
        val result = ProgressResult()
        result.started = true
        try {
            // A registered LocationCallback that is not a LocationCallbackImpl casts to null, and
            // the run then goes without location.
            val location = ServiceLocator.get(LocationCallback::class.java) as? LocationCallbackImpl
            location?.start()
            val config = ConfigMapper(SdkSession.crashReporter(), 0)
                .toSpeedTestConfig(SdkSession.configRepository().getSettings().speedTestConfig)
            describeNetwork(result)
            // The connection type read just before picks either the Wi-Fi durations or the other
            // ones, for both stages.
            val wifi = result.networkConnectionType == ConnectivityManager.TYPE_WIFI
            result.stage = ProgressResult.Stage.PING
            report(id, result)
            // started is true only on the first report, which goes out before any ping sample.
            result.started = false
            measurePing(id, url, result, config)
            result.stage = ProgressResult.Stage.DOWNLOAD
            // Read once so both stages use the same context even if the screen unbinds between
            // them.
            val context = boundContext ?: appContext
            // Each SDK report goes through update. A non-null report string marks the stage's
            // final figures, which skip the throttle.
            measureDownload(context, url, config,
                (if (wifi) config.downloadDurationFgWifi else config.downloadDurationFg).toLong(), detectorFactory,
                guard(id)) { r, report -> update(id, result, report != null) { setDownload(result, r) } }
            result.stage = ProgressResult.Stage.UPLOAD
            measureUpload(context, url, config,
                (if (wifi) config.uploadDurationFgWifi else config.uploadDurationFg).toLong(), detectorFactory,
                guard(id)) { r, report -> update(id, result, report != null) { setUpload(result, r) } }
            // Coordinates are taken only while the follower reports itself started; otherwise
            // latitude and longitude keep their defaults.
            val place = location?.lastLocation
            if (place != null && location.getStatus() == LocationCallbackImpl.STATUS_STARTED) {
                result.latitude = place.latitude
                result.longitude = place.longitude
            }
            // The final result is a plain TestResult copy, so it carries no stage or started flag.
            val finalResult = TestResult()
            copy(result, finalResult)
            // The check sits under the lock so that a cancel or start that ran after upload is not
            // overwritten by this result.
            synchronized(this) {
                if (!isCurrent(id)) {
                    return
                }
                appService.result = finalResult
            }
            // The listener runs outside the lock, so a slow listener does not hold up start or
            // cancel.
            listener?.onResult(null, finalResult)
        } catch (e: Exception) {
            // Any failure ends the run here: a failed ping connect, a stage timeout, no data, or
            // the InterruptedException a stale run throws. Only the current run clears the shared
            // result and reports the error text.
            if (isCurrent(id)) {
                appService.result = null
                listener?.onResult(TestError(e.toString()), null)
            }
        }
    }

    private fun report(id: Int, result: ProgressResult) {
        // Listeners and appService get a copy, since result keeps changing on this thread and on
        // the SDK's threads.
        val snapshot = ProgressResult()
        copy(result, snapshot)
        snapshot.stage = result.stage
        snapshot.started = result.started
        synchronized(this) {
            if (!isCurrent(id)) {
                // Thrown rather than returned, so a stale run unwinds from wherever it reported,
                // including from inside measurePing.
                throw InterruptedException("test replaced or cancelled")
            }
            appService.result = snapshot
        }
        listener?.onResult(null, snapshot)
    }

    /**
     * Median of the config's number of TCP connect times to the server, reported after each
     * sample; sampling ends early once the config's longest ping stage has passed.
     */
    private fun measurePing(id: Int, url: URL, result: ProgressResult, config: SpeedTestConfig) {
        val port = if (url.port != -1) url.port else url.defaultPort
        val samples = ArrayList<Long>()
        // This is a deadline for starting new samples only; the first sample is always taken, even
        // with a zero pingMaxDuration.
        val end = System.currentTimeMillis() + config.pingMaxDuration
        for (i in 0 until config.numPings) {
            if (i > 0 && System.currentTimeMillis() >= end) {
                break
            }
            val socket = Socket()
            try {
                val begin = System.nanoTime()
                // A connect that fails or exceeds pingTimeout throws and ends the whole run with
                // an error; finally still closes the socket.
                socket.connect(InetSocketAddress(url.host, port), config.pingTimeout)
                // Times are whole milliseconds and at least 1: a 400 µs connect truncates to 0 and
                // is stored as 1.
                samples.add(maxOf(1L, (System.nanoTime() - begin) / 1_000_000L))
            } finally {
                socket.close()
            }
            val sorted = samples.sorted()
            // Takes the upper median of the samples so far. For [10, 12, 15, 30], index 2 gives
            // 15; with one sample, it is that sample.
            result.minMedianLatency = sorted[sorted.size / 2]
            report(id, result)
            // The wait follows every sample, the last one included.
            Thread.sleep(config.pingWaitTime)
        }
    }

    private fun setDownload(result: ProgressResult, r: ThroughputResult) {
        // Size and progress both take the bytes transferred so far; the speed is the figure
        // ThroughputResult computes.
        result.downloadSize = r.bytes
        result.downloadProgress = r.bytes
        result.downloadTestDuration = r.durationMs
        result.downloadSpeedTrimmed = r.throughputKbps()
    }

    private fun setUpload(result: ProgressResult, r: SdkTestResult) {
        result.uploadSize = r.writtenBytes
        result.uploadProgress = r.writtenBytes
        result.uploadTestDuration = r.writtenDuration
        result.uploadSpeedTrimmed = r.writtenThroughput()
    }

    /**
     * Sets the figures of an SDK test's report on [result] and passes them on, at most every
     * [REPORT_INTERVAL_MS] unless [last]. The SDK's threads call it; a stale run reports nothing.
     */
    private fun update(id: Int, result: ProgressResult, last: Boolean, set: () -> Unit) = synchronized(result) {
        // lastReport is shared across stages and runs, so an upload progress report within 250 ms
        // of the download's final report is dropped. For example, reports at 0, 100 and 260 ms
        // pass at 0 and 260.
        val now = System.currentTimeMillis()
        // Figures are applied only when they are passed on, so a throttled report leaves result
        // unchanged. The lock on result is taken first, and report then takes the controller's
        // lock inside it.
        if (isCurrent(id) && (last || now - lastReport >= REPORT_INTERVAL_MS)) {
            lastReport = now
            set()
            // The catch keeps a stale run's InterruptedException off the SDK's thread.
            try {
                report(id, result)
            } catch (e: InterruptedException) {
                // cancelled meanwhile: the run drops the stage
            }
        }
    }

    /** Keeps the stop of a stage of run [id] for a cancel or a new start; a run no longer current stops here. */
    private fun guard(id: Int): (() -> Unit) -> Unit = { stop ->
        synchronized(this) {
            // Throwing before the stage's start runs keeps a stale run from launching another SDK
            // test.
            if (!isCurrent(id)) {
                throw InterruptedException("test replaced or cancelled")
            }
            // Each stage overwrites the stop of the stage before it.
            stopStage = stop
        }
    }

    /** The network the test runs on: its type, operator, Wi-Fi name and the device's own address. */
    @Suppress("DEPRECATION")
    private fun describeNetwork(result: TestResult) {
        val context = boundContext ?: appContext
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val active = connectivity?.activeNetworkInfo
        // No active network leaves the type at -1, which later selects the non-Wi-Fi durations.
        result.networkConnectionType = active?.type ?: -1
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (telephony != null) {
            result.operatorName = telephony.networkOperatorName
            result.networkNameSim = telephony.simOperatorName
            // Reading the data network type throws SecurityException without phone-state
            // permission; 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN.
            result.networkType = try {
                telephony.dataNetworkType
            } catch (e: SecurityException) {
                0
            }
        }
        if (result.networkConnectionType == ConnectivityManager.TYPE_WIFI) {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            // Android wraps a UTF-8 SSID in double quotes, so "Home" becomes Home; an unquoted
            // name stays as it is.
            result.ssid = wifi?.connectionInfo?.ssid?.removeSurrounding("\"")
        }
        // Takes the first non-loopback IPv4 address in interface order, or null when there is none
        // or the interface list is null.
        result.internalIp = NetworkInterface.getNetworkInterfaces()?.toList()
            ?.flatMap { it.inetAddresses.toList() }
            ?.firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
            ?.hostAddress
    }

    /**
     * Copies every figure except stage and started. A field added to TestResult must also be added
     * here, or snapshots and final results drop it.
     */
    private fun copy(from: TestResult, to: TestResult) {
        to.latitude = from.latitude
        to.longitude = from.longitude
        to.networkConnectionType = from.networkConnectionType
        to.networkType = from.networkType
        to.operatorName = from.operatorName
        to.networkNameSim = from.networkNameSim
        to.publicIp = from.publicIp
        to.ssid = from.ssid
        to.internalIp = from.internalIp
        to.minMedianLatency = from.minMedianLatency
        to.downloadSpeedTrimmed = from.downloadSpeedTrimmed
        to.uploadSpeedTrimmed = from.uploadSpeedTrimmed
        to.uploadTestDuration = from.uploadTestDuration
        to.downloadTestDuration = from.downloadTestDuration
        to.downloadSize = from.downloadSize
        to.uploadSize = from.uploadSize
        to.downloadProgress = from.downloadProgress
        to.uploadProgress = from.uploadProgress
    }

    companion object {
        /** Preference holding the speed-test server: a URL, or a host name reached over HTTPS. */
        const val KEY_SERVER = "pref_speed_test_server"
        /** How long an SDK stage may run past its duration (its connections time out after 10 s). */
        const val STAGE_TIMEOUT_MS = 30000L
        /**
         * The progress throttle: at most one report per 250 ms, except for a stage's final report.
         */
        const val REPORT_INTERVAL_MS = 250L

        /** The server URL that [KEY_SERVER] names, or null when none is set. */
        fun serverUrl(): URL? = AppSettings.getInstance().getPreferences().getString(KEY_SERVER, null)
            ?.takeIf { it.isNotBlank() }?.let { URL(SpeedTestServer(it, it.trim()).url) }

        /**
         * The download stage: the SDK's throughput test GETs [url] for [duration] ms. [onReport] gets its figures
         * as they come and, with the test's report, at its end; [guard] gets the stop of the stage before it starts.
         */
        fun measureDownload(context: Context, url: URL, config: SpeedTestConfig, duration: Long,
            detectorFactory: ServiceStateDetectorFactory?, guard: (() -> Unit) -> Unit,
            onReport: (ThroughputResult, String?) -> Unit): ThroughputResult {
            // Without a telephony service, the stage runs with no service-state detector.
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val test = ThroughputTest(context, telephony, null, duration, config.downloadThreads, config,
                ItemConfig(), null, detector(detectorFactory, telephony))
            test.connectionProvider = connectionProvider(url)
            // Released by onFinished or by the stage's stop, whichever comes first.
            val done = CountDownLatch(1)
            test.listener = object : BaseThroughputTest.Listener {
                override fun onTransferStarted(r: ThroughputResult) {}
                override fun onProgress(r: ThroughputResult) = onReport(r, null)
                override fun onFinished(r: ThroughputResult, report: String) {
                    onReport(r, report)
                    done.countDown()
                }
            }
            // The start time uses elapsedRealtime, which keeps counting through deep sleep and
            // ignores wall-clock changes.
            test.startTime = SystemClock.elapsedRealtime()
            runStage(done, duration, test::cancel, guard) { test.start(DownloadTask(test)) }
            // A stage that ends without any data received is an error, even when it finished on
            // its own.
            if (!test.dataStarted.get()) {
                throw IOException("no data downloaded from $url")
            }
            return test.result
        }

        /** The upload stage: the SDK's upload test POSTs random bytes for [duration] ms; see [measureDownload]. */
        fun measureUpload(context: Context, url: URL, config: SpeedTestConfig, duration: Long,
            detectorFactory: ServiceStateDetectorFactory?, guard: (() -> Unit) -> Unit,
            onReport: (SdkTestResult, String?) -> Unit): SdkTestResult {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val test = UploadTask(duration, config.uploadThreads, config, UploadSettings(), ItemConfig(),
                null, detector(detectorFactory, telephony), -1, 0, -1, 0, null)
            // The same request object goes both to the test and to its worker.
            val request = ChunkedUploadRequest(url.toString())
            test.request = request
            val done = CountDownLatch(1)
            test.listener = object : SpeedTest.Listener {
                override fun onStart(r: SdkTestResult) {}
                override fun onProgress(r: SdkTestResult) = onReport(r, null)
                override fun onFinished(r: SdkTestResult, report: String) {
                    onReport(r, report)
                    done.countDown()
                }
            }
            test.startTime = SystemClock.elapsedRealtime()
            runStage(done, duration, test::cancel, guard) {
                test.start(UploadWorker(test, request, test.result), test.barrierWaiter)
            }
            // Checked like the download: a stage that never started timing its writes is an error.
            if (!test.writeTimingStarted.get()) {
                throw IOException("no data uploaded to $url")
            }
            return test.result
        }

        /** Watches the phone's service state while a stage runs; the stage's test stops it. */
        private fun detector(factory: ServiceStateDetectorFactory?, telephony: TelephonyManager?) =
            telephony?.let { factory?.createDetector(it, false, null) }

        /**
         * Starts an SDK test with [start] and waits until it ends. [guard] first gets the stop of the stage
         * (the test cancelled, the wait ended); [cancelTest] also stops it when it has not ended well after its time.
         */
        private fun runStage(done: CountDownLatch, duration: Long, cancelTest: () -> Unit,
            guard: (() -> Unit) -> Unit, start: () -> Unit) {
            // The stop is registered before start, so a cancel that arrives while the test is
            // starting still reaches it. If the run is stale, guard throws and start never runs.
            guard { cancelTest(); done.countDown() }
            start()
            // Waits for the duration plus STAGE_TIMEOUT_MS, so a 10000 ms stage gets up to 40000
            // ms. A stop through guard also releases the latch, and the caller's data checks then
            // decide the outcome.
            if (!done.await(duration + STAGE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                // On timeout the test is cancelled before the error, so it does not keep
                // transferring.
                cancelTest()
                throw IOException("stage did not end in time")
            }
        }

        /** The download's connections to the server: through TLS for an https URL. */
        fun connectionProvider(url: URL): ConnectionProvider = SpeedTestServer(url.host, url.toString())
            .let { if (url.protocol == "https") TlsHttpConnector(it) else AppCompatEmojiEditTextHelper(it) }
    }
}
