package controller

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import app.progress.ProgressResult
import app.settings.AppSettings
import app.speedtest.SpeedTestServer
import app.test.TestController
import app.test.TestError
import app.test.TestResult
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.URL
import java.util.Random
import service.AppService

/**
 * Runs the speed test against the server named in the app's settings (preference
 * [KEY_SERVER]): ping as TCP connect times, then a timed HTTP download (GET) and a timed HTTP
 * upload (POST) of the server URL. Progress and the final result go to the listener from the test
 * thread; the latest figures are also kept in [appService] until the screen has saved them.
 */
class SpeedTestController(context: Context, private val appService: AppService) : TestController {

    private val appContext: Context = context.applicationContext ?: context

    @Volatile
    private var listener: TestController.Callback? = null

    @Volatile
    private var boundContext: Context? = null

    /** Each start gets the next number; a run whose number is no longer current stops. */
    @Volatile
    private var runId = 0

    override fun setListener(callback: TestController.Callback?) {
        listener = callback
    }

    override fun bind(context: Context?) {
        boundContext = context
    }

    override fun unbind(context: Context?) {
        if (boundContext === context) {
            boundContext = null
        }
    }

    /**
     * Starts a test on its own thread, replacing one still running. False when no server is set.
     */
    override fun start(): Boolean {
        val server = AppSettings.getInstance().getPreferences().getString(KEY_SERVER, null)
        if (server.isNullOrBlank()) {
            return false
        }
        val url = URL(SpeedTestServer(server, server.trim()).url)
        val id = synchronized(this) { ++runId }
        Thread({ run(id, url) }, "speed-test").start()
        return true
    }

    /** Stops the running test; it reports nothing more. */
    fun cancel() {
        synchronized(this) { runId++ }
    }

    private fun isCurrent(id: Int) = runId == id

    private fun run(id: Int, url: URL) {
        val result = ProgressResult()
        result.started = true
        try {
            describeNetwork(result)
            result.stage = ProgressResult.Stage.PING
            report(id, result)
            result.started = false
            measurePing(id, url, result)
            result.stage = ProgressResult.Stage.DOWNLOAD
            measureDownload(id, url, result)
            result.stage = ProgressResult.Stage.UPLOAD
            measureUpload(id, url, result)
            if (!isCurrent(id)) {
                return
            }
            val finalResult = TestResult()
            copy(result, finalResult)
            appService.result = finalResult
            listener?.onResult(null, finalResult)
        } catch (e: Exception) {
            if (isCurrent(id)) {
                appService.result = null
                listener?.onResult(TestError(e.toString()), null)
            }
        }
    }

    private fun report(id: Int, result: ProgressResult) {
        if (!isCurrent(id)) {
            throw InterruptedException("test replaced or cancelled")
        }
        val snapshot = ProgressResult()
        copy(result, snapshot)
        snapshot.stage = result.stage
        snapshot.started = result.started
        appService.result = snapshot
        listener?.onResult(null, snapshot)
    }

    /** Median of [PING_COUNT] TCP connect times to the server, reported after each sample. */
    private fun measurePing(id: Int, url: URL, result: ProgressResult) {
        val port = if (url.port != -1) url.port else url.defaultPort
        val samples = ArrayList<Long>()
        for (i in 0 until PING_COUNT) {
            val socket = Socket()
            try {
                val begin = System.nanoTime()
                socket.connect(InetSocketAddress(url.host, port), PING_TIMEOUT_MS)
                samples.add(maxOf(1L, (System.nanoTime() - begin) / 1_000_000L))
            } finally {
                socket.close()
            }
            val sorted = samples.sorted()
            result.minMedianLatency = sorted[sorted.size / 2]
            report(id, result)
            Thread.sleep(PING_WAIT_MS)
        }
    }

    /** Reads the server's GET reply for [STAGE_DURATION_MS], opening it again if it ends early. */
    private fun measureDownload(id: Int, url: URL, result: ProgressResult) {
        val buffer = ByteArray(64 * 1024)
        val begin = System.currentTimeMillis()
        var lastReport = begin
        var total = 0L
        while (System.currentTimeMillis() - begin < STAGE_DURATION_MS) {
            val connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = STAGE_TIMEOUT_MS
            connection.readTimeout = STAGE_TIMEOUT_MS
            connection.useCaches = false
            try {
                connection.inputStream.use { input ->
                    while (System.currentTimeMillis() - begin < STAGE_DURATION_MS) {
                        val read = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        total += read
                        val now = System.currentTimeMillis()
                        if (now - lastReport >= REPORT_INTERVAL_MS) {
                            lastReport = now
                            setDownload(result, total, now - begin)
                            report(id, result)
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
        }
        setDownload(result, total, System.currentTimeMillis() - begin)
        report(id, result)
    }

    private fun setDownload(result: ProgressResult, bytes: Long, millis: Long) {
        result.downloadSize = bytes
        result.downloadProgress = bytes
        result.downloadTestDuration = millis
        result.downloadSpeedTrimmed = kbps(bytes, millis)
    }

    /** Streams random bytes to the server in a POST for [STAGE_DURATION_MS]. */
    private fun measureUpload(id: Int, url: URL, result: ProgressResult) {
        val buffer = ByteArray(64 * 1024)
        Random().nextBytes(buffer)
        val begin = System.currentTimeMillis()
        var lastReport = begin
        var total = 0L
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = STAGE_TIMEOUT_MS
        connection.readTimeout = STAGE_TIMEOUT_MS
        connection.doOutput = true
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "application/octet-stream")
        connection.setChunkedStreamingMode(buffer.size)
        try {
            connection.outputStream.use { output ->
                while (System.currentTimeMillis() - begin < STAGE_DURATION_MS) {
                    output.write(buffer)
                    output.flush()
                    total += buffer.size
                    val now = System.currentTimeMillis()
                    if (now - lastReport >= REPORT_INTERVAL_MS) {
                        lastReport = now
                        setUpload(result, total, now - begin)
                        report(id, result)
                    }
                }
            }
            setUpload(result, total, System.currentTimeMillis() - begin)
            // The reply tells whether the server took the upload.
            val code = connection.responseCode
            if (code !in 200..299) {
                throw java.io.IOException("upload refused: HTTP $code")
            }
        } finally {
            connection.disconnect()
        }
        report(id, result)
    }

    private fun setUpload(result: ProgressResult, bytes: Long, millis: Long) {
        result.uploadSize = bytes
        result.uploadProgress = bytes
        result.uploadTestDuration = millis
        result.uploadSpeedTrimmed = kbps(bytes, millis)
    }

    /** The network the test runs on: its type, operator, Wi-Fi name and the device's own address. */
    @Suppress("DEPRECATION")
    private fun describeNetwork(result: TestResult) {
        val context = boundContext ?: appContext
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val active = connectivity?.activeNetworkInfo
        result.networkConnectionType = active?.type ?: -1
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (telephony != null) {
            result.operatorName = telephony.networkOperatorName
            result.networkNameSim = telephony.simOperatorName
            result.networkType = try {
                telephony.dataNetworkType
            } catch (e: SecurityException) {
                0
            }
        }
        if (result.networkConnectionType == ConnectivityManager.TYPE_WIFI) {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            result.ssid = wifi?.connectionInfo?.ssid?.removeSurrounding("\"")
        }
        result.internalIp = NetworkInterface.getNetworkInterfaces()?.toList()
            ?.flatMap { it.inetAddresses.toList() }
            ?.firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
            ?.hostAddress
    }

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
        const val PING_COUNT = 5
        const val PING_TIMEOUT_MS = 3000
        const val PING_WAIT_MS = 50L
        const val STAGE_DURATION_MS = 5000L
        const val STAGE_TIMEOUT_MS = 5000
        const val REPORT_INTERVAL_MS = 250L

        /** Kilobits per second from bytes moved in milliseconds. */
        fun kbps(bytes: Long, millis: Long): Long = if (millis <= 0) 0 else bytes * 8 / millis
    }
}
