/*
 * Drives the SDK's measurements on one scheduled thread: start installs listeners on the device
 * monitors and queues a first check, and each check runs the due tasks in config order through a
 * Job, posts their results, then plans the next wake-up. Triggers from the monitors queue extra
 * checks after their configured delays. Every run advances its schedule through the shared
 * strategy whether it succeeded or failed, and the started flag is the single switch that stop
 * turns off for all of this.
 */
package app.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.config.ConfigMapper
import app.config.model.ConfigResult
import app.config.model.ConnectionState
import app.config.model.TaskDefinition
import app.config.model.UploadJobData
import app.datausage.TaskDataUsage
import app.entity.JobResultEntity
import app.entity.TaskEntity
import app.job.JobResult
import app.listener.TriggerListenerHolder
import app.listener.Trigger
import app.measurement.NetworkConnectionMonitor
import app.ratelimit.RateLimitStrategy
import app.ratelimit.Schedule
import app.report.ResultMapper
import app.report.mapper.SpeedMetricsMapper
import app.resource.ResourceProvider
import app.result.model.DownloadResult
import app.result.model.SpeedDownloadResult
import app.result.model.SpeedUploadResult
import app.result.model.UploadResult
import app.settings.AppSettings
import app.task.Task
import com.raltatia.sdk.common.LoggerImpl
import com.raltatia.sdk.common.measurements.videotest.VideoTestTask
import com.raltatia.sdk.common.utils.ServiceStateDetectorFactory
import controller.SpeedTestController
import di.ServiceLocator
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import sdk.TaskCallback
import trigger.TriggerHolder
import trigger.TriggerType

/**
 * Runs the tasks the SDK config names, one at a time on its own thread: a task runs when its
 * planned schedule is due ([RateLimitStrategy.canTryAcquire]) and not used up
 * ([RateLimitStrategy.isFull]), the consent it needs is given, and all its triggers hold. The
 * tasks are checked when the runner starts, at the next planned execution time of a task, and
 * after a trigger fires (once the cross-task delay of each config entry naming that trigger has
 * passed, or at once); a due task whose triggers do not hold waits for a trigger. Each run is recorded
 * (task history, the running/scheduled/result tables, data usage), passed to the session's
 * listeners and the controller's task events, and its result is sent to the task's data endpoint
 * on the report server (app preference [KEY_REPORT_SERVER]).
 */
class TaskRunner(private val sdk: SdkBase, private val strategy: RateLimitStrategy) {

    /** One run of a measurement: its result, its report row, and the bytes it moved. */
    abstract class Job {
        /**
         * Set by the job's run as bytes move; they stay 0 when run fails before setting them, and
         * recordDataUsage reads them after every run.
         */
        var downloadedBytes = 0L
        var uploadedBytes = 0L

        abstract fun run(): JobResult

        /** The report keys beyond the ones the result writes itself. */
        open fun report(result: JobResult): Map<String, Any?> = emptyMap()
    }

    /**
     * One thread runs every check, so runs never overlap and runDue's loop needs no locking of its
     * own.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "sdk-tasks") }

    /**
     * Volatile because trigger listeners read it from other threads, while only start and stop
     * write it.
     */
    @Volatile
    private var started = false

    /** The check at the next planned execution time. */
    private var next: ScheduledFuture<*>? = null

    /** Where the task events go: the task-event source of the container's controller. */
    @Volatile
    var events: ResourceProvider<TaskCallback>? = null

    val isStarted: Boolean get() = started

    /** Starts the checks and listens to the screen, power, call, network, cell and location triggers. */
    @Synchronized
    fun start() {
        // Each listener re-reads its monitor's state when it fires and turns it into one trigger
        // type, so the callback itself carries no value.
        sdk.screenStateChecker().listener = TriggerListenerHolder.ResultListener {
            onTrigger(
                if (sdk.screenStateChecker().isScreenInteractive()) TriggerType.SCREEN_ON else TriggerType.SCREEN_OFF
            )
        }
        sdk.batteryChargingDetector().listener = TriggerListenerHolder.ResultListener {
            onTrigger(
                if (sdk.batteryChargingDetector().isDeviceCharging()) TriggerType.POWER_CONNECTED
                else TriggerType.POWER_DISCONNECTED
            )
        }
        sdk.audioModeMonitor().listener = TriggerListenerHolder.ResultListener {
            onTrigger(if (sdk.audioModeMonitor().isCallModeActive()) TriggerType.ON_CALL else TriggerType.NOT_ON_CALL)
        }
        // Shared by the cellular and cell-info monitors: a change reported by either is judged by
        // the cellular monitor's connection state.
        val cellular = {
            listOf(
                if (isConnected(sdk.cellularMonitor())) TriggerType.CELLULAR_CONNECTED
                else TriggerType.CELLULAR_DISCONNECTED
            )
        }
        listen(sdk.cellularMonitor(), types = cellular)
        // The phone's cell listener takes the looper of the thread that makes it: the main thread's.
        Handler(Looper.getMainLooper()).post { listen(sdk.cellInfoMonitor(), types = cellular) }
        listen(sdk.wifiMonitor()) {
            listOf(if (isConnected(sdk.wifiMonitor())) TriggerType.WIFI_CONNECTED else TriggerType.WIFI_DISCONNECTED)
        }
        listen(sdk.wifiPowerMonitor()) {
            listOf(if (sdk.networkStateRepository().isWifiEnabled) TriggerType.WIFI_ON else TriggerType.WIFI_OFF)
        }
        listen(sdk.locationSettingsSubscriber()) {
            if (sdk.locationSettingsRepository().getLocationSettings().isLocationEnabled) {
                listOf(TriggerType.LOCATION_ENABLED_MANDATORY, TriggerType.LOCATION_ENABLED_OPTIONAL)
            } else {
                listOf(TriggerType.LOCATION_DISABLED_MANDATORY, TriggerType.LOCATION_DISABLED_OPTIONAL)
            }
        }
        listen(sdk.passiveLocationSubscriber()) {
            listOf(if (isLocationExpired()) TriggerType.LOCATION_EXPIRED else TriggerType.LOCATION_HAS_IMPROVED)
        }
        // A repeated start while running refreshes the listeners but queues no extra first check;
        // after stop it starts the checks again.
        if (!started) {
            started = true
            executor.execute { runDue() }
        }
    }

    /** No task starts after this; a run in progress ends. The network and location monitors stop listening. */
    @Synchronized
    fun stop() {
        // Clearing the flag makes onTrigger ignore events, makes runDue skip the remaining tasks
        // and keeps planNext from planning again.
        started = false
        // False lets a check in progress finish instead of interrupting it.
        next?.cancel(false)
        // The screen, power and call listeners stay set; while stopped their events end at
        // onTrigger's early return.
        listOf(sdk.cellularMonitor(), sdk.wifiMonitor(), sdk.wifiPowerMonitor(), sdk.locationSettingsSubscriber(),
            sdk.passiveLocationSubscriber()).forEach { it.setListener(null) }
    }

    /** Each change the monitors report checks the tasks again for the trigger types [types] gives then. */
    private fun listen(vararg monitors: TriggerHolder, types: () -> List<TriggerType>) = monitors.forEach {
        // One change can yield several types, and each is handled as a separate trigger.
        it.setListener(TriggerListenerHolder.ResultListener { types().forEach(::onTrigger) })
    }

    /**
     * A trigger fired: the tasks are checked after the delay of each cross-task entry naming it, or
     * at once when no entry names it.
     */
    fun onTrigger(type: TriggerType) {
        // Events before start or after stop are dropped.
        if (!isStarted) return
        // Example: SCREEN_ON named in two entries with delays 0 and 30000 queues two checks, one
        // now and one in 30 s; a type no entry names queues a single check now.
        sdk.configRepository().getConfigSettings().taskConfig.crossTaskDelays
            .filter { type.name in it.triggers }.map { it.delayInMillis }.ifEmpty { listOf(0L) }
            .forEach { delay -> executor.schedule({ runDue() }, delay, TimeUnit.MILLISECONDS) }
    }

    /**
     * Fetches the config document from the config server (app preference [KEY_CONFIG_SERVER]) and
     * saves it; without a server, or when the fetch or the document fails, the stored config stays.
     */
    fun fetchConfig() {
        val server = preferences().getString(KEY_CONFIG_SERVER, null)
        // Without a configured server nothing is fetched.
        if (server.isNullOrBlank()) return
        try {
            val connection = URL(server).openConnection() as HttpURLConnection
            // Connecting and reading may each take up to TIMEOUT_MS, ten seconds.
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            val body = try {
                // inputStream throws an IOException for an error status, which the outer catch
                // reports; disconnect runs either way.
                connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            } finally {
                connection.disconnect()
            }
            // Only a successful parse replaces the saved config; a failed parse is reported and
            // the old config stays.
            when (val result = sdk.sdkConfigJson().parseConfig(body)) {
                is ConfigResult.Success -> sdk.configRepository().saveConfig(result)
                is ConfigResult.Failure -> sdk.crashReporter().report("TaskRunner: fetchConfig()", result.exception)
            }
        } catch (e: IOException) {
            // A malformed server URL is an IOException as well, so it is reported here too.
            sdk.crashReporter().report("TaskRunner: fetchConfig()", e)
        }
    }

    /** Whether the task may run now: planned, due, not used up, consented to, its triggers holding. */
    fun isDue(task: TaskDefinition): Boolean {
        // A task missing from the scheduler, because the SDK is off or the config dropped it, is
        // never due.
        val schedule = sdk.jobScheduler().scheduleOf(task.taskId) ?: return false
        if (schedule.consentRequired && !sdk.gdprConsentRepository().isGdprConsentGiven) return false
        if (strategy.isFull(schedule) || !strategy.canTryAcquire(schedule)) return false
        // The task is built with live triggers, so each trigger's matches() reads the device state
        // at this moment.
        return LoggerImpl(0).matchTask(toTask(task, schedule))
    }

    /**
     * Runs each due task, then reports the results. Runs on the runner's thread only. The location
     * updates start here once a location permission is granted.
     */
    private fun runDue() {
        // Insertion order keeps the results in run order for the report, and each maps to the Job
        // that made it, which supplies its extra report keys.
        val results = LinkedHashMap<JobResult, Job>()
        try {
            sdk.locationRepository().start()
            for (task in sdk.configRepository().getConfigSettings().tasks) {
                // isStarted is read before each task, so a stop during one run skips the tasks
                // after it.
                if (isStarted && isDue(task)) runTask(task, results)
            }
            // Posting happens on this same thread after all runs, so a slow report server delays
            // the next check.
            report(results)
        } catch (e: Exception) {
            // Any failure in the loop or the report is only reported, so planNext below still runs
            // and the checks go on.
            sdk.crashReporter().report("TaskRunner: runDue()", e)
        }
        planNext()
    }

    /** Plans the next check at the earliest planned execution time still to come, if any. */
    @Synchronized
    private fun planNext() {
        // Cancelling first keeps at most one planned check.
        next?.cancel(false)
        if (!started) return
        val now = System.currentTimeMillis()
        // Example: tasks next due at now + 5000 and now + 60000 give a wake-up in 5000 ms; a due
        // time already passed is not counted, and with none left no check is planned until a
        // trigger fires.
        val wake = sdk.configRepository().getConfigSettings().tasks
            .mapNotNull { sdk.jobScheduler().scheduleOf(it.taskId) }
            .filter { !strategy.isFull(it) && it.scheduleExecutionTime > now }
            .minOfOrNull { it.scheduleExecutionTime } ?: return
        next = executor.schedule({ runDue() }, wake - now, TimeUnit.MILLISECONDS)
    }

    private fun runTask(task: TaskDefinition, results: MutableMap<JobResult, Job>) {
        val schedule = sdk.jobScheduler().scheduleOf(task.taskId) ?: return
        // The copy marks the task as running for its history entry.
        val runningTask = toTask(task, schedule).copy(isRunning = true)
        val startedAt = System.currentTimeMillis()
        // Example: a schedule with 2 earlier runs makes this run number 3; that count goes into
        // the running and scheduled rows and to tryAcquire.
        val count = schedule.currentExecutionCount + 1
        sdk.taskHistory().add(runningTask)
        // Keyed by the task's position number, the row also holds the config id, the start time
        // and the run count.
        val running = TaskEntity(runningTask.taskId, task.taskId, startedAt, count)
        // The running row exists only while the run lasts; the finally block deletes it.
        sdk.localDatabase().insertOrUpdate(sdk.runningTasksTable, sdk.runningTasksTable.toContentValues(running))
        events { it.onStart(task.taskId) }
        // Held outside the try so the finally block can read the bytes moved even after a failure;
        // it stays null when createJob throws.
        var job: Job? = null
        try {
            job = createJob(task, runningTask.taskId, startedAt)
            val result = job.run()
            results[result] = job
            // The stored result row holds the start time, the task id and the result's time.
            val entity = JobResultEntity(startedAt, task.taskId, result.timeOfResult)
            sdk.localDatabase().insertOrUpdate(sdk.jobResultsTable, sdk.jobResultsTable.toContentValues(entity))
            SdkSession.resultListener?.map(running)
            events { it.onJobFinished(task.taskId, result.jobType, null) }
        } catch (e: Exception) {
            // A failure gets a result entity whose end time is the moment the failure was caught.
            SdkSession.errorListener?.map(JobResultEntity(startedAt, task.taskId, System.currentTimeMillis()))
            events { it.onJobFailed(task.taskId, task.type, e.toString()) }
        } finally {
            // A failed run counts too, so a failing task keeps to its schedule.
            val next = strategy.tryAcquire(schedule, count, startedAt)
            sdk.jobScheduler().update(task.taskId, next)
            sdk.localDatabase().delete(sdk.runningTasksTable, listOf(runningTask.taskId))
            // A used-up task has no next run to plan.
            if (strategy.isFull(next)) {
                sdk.localDatabase().delete(sdk.scheduledTasksTable, listOf(runningTask.taskId))
            } else {
                // The scheduled row, inserted or updated, carries the next planned execution time.
                val scheduled = TaskEntity(runningTask.taskId, task.taskId, next.scheduleExecutionTime, count)
                sdk.localDatabase().insertOrUpdate(sdk.scheduledTasksTable,
                    sdk.scheduledTasksTable.toContentValues(scheduled))
            }
            // Usage is recorded for failed runs too, with whatever bytes the job counted before it
            // failed.
            recordDataUsage(task, startedAt, job)
            events { it.onTaskUpdated(task.taskId, null) }
        }
    }

    /** The one place a task's kind decides what runs. */
    private fun createJob(task: TaskDefinition, taskNumber: Long, startedAt: Long): Job = when (task.type) {
        // An unknown type throws here, inside runTask's try, so it is handled as a failed run and
        // its schedule still advances.
        TYPE_DOWNLOAD -> DownloadJob(task, taskNumber, startedAt)
        TYPE_UPLOAD -> UploadJob(task, taskNumber, startedAt)
        VideoTestTask.JOB_TYPE -> VideoJob(task, taskNumber, startedAt)
        else -> throw IllegalArgumentException("no measurement of type '${task.type}'")
    }

    /** The task as the history and the trigger match see it; numbered by its place in the config. */
    private fun toTask(task: TaskDefinition, schedule: Schedule) = Task(
        taskId = sdk.configRepository().getConfigSettings().tasks.indexOf(task) + 1L,
        taskName = task.taskId,
        schedule = schedule,
        triggers = task.triggers.map(::trigger),
        isNetworkIntensive = true,
    )

    /**
     * The condition a trigger type names, read from the SDK's screen, power, call, network and location
     * monitors. An optional location trigger does not hold a task back; no monitor reads the battery level,
     * and a name that is no trigger type never holds.
     */
    private fun trigger(name: String) = object : Trigger {
        // The config's name is looked up among the trigger types; a name matching none gives null
        // and so false.
        override fun matches(): Boolean = when (TriggerType.values().find { it.name == name }) {
            TriggerType.SCREEN_ON -> sdk.screenStateChecker().isScreenInteractive()
            TriggerType.SCREEN_OFF -> !sdk.screenStateChecker().isScreenInteractive()
            TriggerType.POWER_CONNECTED -> sdk.batteryChargingDetector().isDeviceCharging()
            TriggerType.POWER_DISCONNECTED -> !sdk.batteryChargingDetector().isDeviceCharging()
            TriggerType.ON_CALL -> sdk.audioModeMonitor().isCallModeActive()
            TriggerType.NOT_ON_CALL -> !sdk.audioModeMonitor().isCallModeActive()
            TriggerType.LOCATION_ENABLED_MANDATORY -> isLocationEnabled()
            TriggerType.LOCATION_DISABLED_MANDATORY -> !isLocationEnabled()
            TriggerType.LOCATION_ENABLED_OPTIONAL, TriggerType.LOCATION_DISABLED_OPTIONAL -> true
            TriggerType.LOCATION_HAS_IMPROVED -> !isLocationExpired()
            TriggerType.LOCATION_EXPIRED -> isLocationExpired()
            TriggerType.CELLULAR_CONNECTED -> isConnected(sdk.cellularMonitor())
            TriggerType.CELLULAR_DISCONNECTED -> !isConnected(sdk.cellularMonitor())
            TriggerType.WIFI_CONNECTED -> isConnected(sdk.wifiMonitor())
            TriggerType.WIFI_DISCONNECTED -> !isConnected(sdk.wifiMonitor())
            TriggerType.WIFI_ON -> sdk.networkStateRepository().isWifiEnabled
            TriggerType.WIFI_OFF -> !sdk.networkStateRepository().isWifiEnabled
            else -> false
        }

        // Returns the config's name as written, even when it matches no trigger type.
        override fun getType(): String = name
    }

    /** Whether the device's location is on, as the SDK's location settings read it now. */
    private fun isLocationEnabled(): Boolean = sdk.locationSettingsRepository().run {
        // Refreshes first so the check uses the current setting rather than the last one read.
        refreshSettings()
        getLocationSettings().isLocationEnabled
    }

    /** Whether there is no location yet, or the last one is older than the config's location_max_delay. */
    private fun isLocationExpired(): Boolean = sdk.locationRepository().lastLocation.let {
        // Example: with location_max_delay 60000, a location recorded 90000 ms ago is expired; an
        // invalid location always is.
        !it.isValid || System.currentTimeMillis() - it.recordingTime >
            sdk.configRepository().getSettings().locationConfig.locationMaxdelay
    }

    private fun isConnected(monitor: NetworkConnectionMonitor) = monitor.getNetworkState() == ConnectionState.CONNECTED

    private fun recordDataUsage(task: TaskDefinition, startedAt: Long, job: Job?) {
        // A missing service or no active network records subtype 0 and type -1.
        val connectivity = sdk.context().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        val network = connectivity?.activeNetworkInfo
        val down = job?.downloadedBytes ?: 0L
        val up = job?.uploadedBytes ?: 0L
        // Example: 3000000 bytes down and 0 up record a total of 3000000, with 3000000 and 0 in
        // the download and upload fields; the other figures are 0.
        sdk.taskDataUsageRepository().record(
            TaskDataUsage(startedAt, task.taskId, network?.subtype ?: 0, network?.type ?: -1, 0, 0,
                0L, down + up, 0L, down, 0L, up)
        )
    }

    /** Groups the results by data endpoint and posts each group's report rows to it. */
    private fun report(results: Map<JobResult, Job>) {
        if (results.isEmpty()) return
        val server = preferences().getString(KEY_REPORT_SERVER, null)
        // With no report server the results of this check are neither sent nor kept for later.
        if (server.isNullOrBlank()) return
        @Suppress("UNCHECKED_CAST")
        val uploads = ResultMapper(2).map(results.keys.toList()) as List<UploadJobData>
        for (upload in uploads) {
            val rows = JSONArray()
            upload.jobResults.forEach { result ->
                val row = result.toFullJson()
                results.getValue(result).report(result).forEach { (key, value) -> row.put(key, value) }
                rows.put(row)
            }
            try {
                // Trailing slashes are cut so a base ending in "/api/" and the endpoint "video"
                // give a path ending in "/api/video".
                post(URL(server.trimEnd('/') + "/" + upload.dataEndpoint), JSONObject().put("results", rows))
            } catch (e: IOException) {
                // A failed post is reported and the loop goes on to the next endpoint.
                sdk.crashReporter().report("TaskRunner: report()", e)
            }
        }
    }

    private fun post(url: URL, body: JSONObject) {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // With output enabled and no method set, writing the body sends the request as a POST.
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // Kotlin's toByteArray encodes UTF-8 by default, matching the JSON content type.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            // Any status outside 200 to 299 fails the post; example: 404 / 100 = 4 throws, 201 /
            // 100 = 2 passes.
            if (connection.responseCode / 100 != 2) throw IOException("$url answered ${connection.responseCode}")
        } finally {
            connection.disconnect()
        }
    }

    /**
     * With no event source set, nothing is notified.
     */
    private fun events(action: (TaskCallback) -> Unit) = events?.listeners()?.forEach(action)

    private fun preferences() = AppSettings.getInstance().getPreferences()

    /** The speed-test server the app's own speed test uses (a URL, or a host reached over HTTPS). */
    private fun speedTestServer(): URL =
        SpeedTestController.serverUrl() ?: throw IOException("no speed-test server set")

    /** The task's speed-test settings, mapped as the app's speed test maps them. */
    private fun speedTestConfig(task: TaskDefinition) = ConfigMapper(sdk.crashReporter(), 0)
        .toSpeedTestConfig(sdk.configRepository().getTaskConfig(task.taskId).measurementConfig.speedTestConfig)

    /** The phone's service-state detectors, as the app's container builds them. */
    private fun detectors() = ServiceLocator.get(ServiceStateDetectorFactory::class.java)

    /** The download throughput test: GETs of the speed-test server for the task's duration. */
    private inner class DownloadJob(val task: TaskDefinition, val taskNumber: Long, val startedAt: Long) : Job() {
        override fun run(): JobResult {
            val url = speedTestServer()
            val config = speedTestConfig(task)
            // The background download duration from the task's speed-test config bounds the
            // measurement.
            val duration = config.downloadDurationBg.toLong()
            var log = ""
            val r = SpeedTestController.measureDownload(sdk.context(), url, config, duration, detectors(), {}) {
                // Each non-null report from the callback replaces the log, so the last one is
                // kept.
                _, report -> if (report != null) log = report
            }
            // Counted for data usage before the result is built.
            downloadedBytes = r.bytes
            // The host falls back to the server URL's host when the measurement reports none, and
            // a missing IP becomes an empty string.
            return DownloadResult(startedAt, taskNumber, task.taskId, TYPE_DOWNLOAD, task.dataEndpoint,
                System.currentTimeMillis(), r.timeToFirstByte, r.throughputKbps(), r.throughputKbps(), r.bytes,
                r.durationMs, null, null, "", r.ip ?: "", r.host ?: url.host, config.downloadThreads, 0, log, duration)
        }

        // Rebuilds a SpeedDownloadResult from the result's fields so that the speed metrics mapper
        // can add its keys to the row.
        override fun report(result: JobResult): Map<String, Any?> = (result as DownloadResult).run {
            @Suppress("UNCHECKED_CAST")
            SpeedMetricsMapper(0).map(
                SpeedDownloadResult(downloadTimeResponse, downloadSpeed, trimmedDownloadSpeed, downloadFileSize,
                    downloadLastTime, downloadFileSizes, downloadTimes, downloadCdnName, downloadIp, downloadHost,
                    threadCount, unreliability, events)
            ) as Map<String, Any?>
        }
    }

    /** The upload throughput test: chunked POSTs of random bytes to the speed-test server. */
    private inner class UploadJob(val task: TaskDefinition, val taskNumber: Long, val startedAt: Long) : Job() {
        override fun run(): JobResult {
            val url = speedTestServer()
            val config = speedTestConfig(task)
            var log = ""
            val r = SpeedTestController.measureUpload(sdk.context(), url, config, config.uploadDurationBg.toLong(),
                detectors(), {}) { _, report -> if (report != null) log = report }
            // The bytes the upload wrote are the bytes counted as uploaded.
            uploadedBytes = r.writtenBytes
            // The provider falls back to the server URL's host when the measurement reports none.
            return UploadResult(startedAt, taskNumber, task.taskId, TYPE_UPLOAD, task.dataEndpoint,
                System.currentTimeMillis(),
                SpeedUploadResult(r.firstWriteDelay, r.writtenThroughput(), r.writtenThroughput(), r.writtenBytes,
                    r.writtenDuration, null, null, r.ipAddress ?: "", r.provider ?: url.host, config.uploadThreads,
                    "", 0, log, r.source.ordinal, r.trafficThroughput(), r.trafficThroughput()))
        }
    }

    /** The video test of the task's video config: a page, then its media, from the video site. */
    private inner class VideoJob(val task: TaskDefinition, val taskNumber: Long, val startedAt: Long) : Job() {
        override fun run(): JobResult {
            val config = sdk.configRepository().getTaskConfig(task.taskId).measurementConfig.videoConfig
            val video = VideoTestTask(sdk.context(), config, startedAt, taskNumber, task.taskId, task.dataEndpoint)
            // A config without a video test gives null, which fails the run as an IOException.
            val result = video.run() ?: throw IOException("no video test in the config")
            // The buffered bytes count as downloaded for data usage.
            downloadedBytes = video.measured!!.bufferedBytes
            return result
        }

        /**
         * The speed metrics mapper adds the video report's keys to the row.
         */
        @Suppress("UNCHECKED_CAST")
        override fun report(result: JobResult): Map<String, Any?> =
            SpeedMetricsMapper(1).map(result) as Map<String, Any?>
    }

    companion object {
        const val TYPE_DOWNLOAD = "download"
        const val TYPE_UPLOAD = "upload"
        /** App preference: URL of the SDK's config document. */
        const val KEY_CONFIG_SERVER = "pref_sdk_config_server"
        /** App preference: base URL of the report server; results go to its path of their data endpoint. */
        const val KEY_REPORT_SERVER = "pref_sdk_report_server"
        /**
         * Connect and read timeout in milliseconds, used by fetchConfig and post.
         */
        const val TIMEOUT_MS = 10000
    }
}
