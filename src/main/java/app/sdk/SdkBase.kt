package app.sdk

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.PowerManager
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatHintHelper
import app.config.SdkConfigJson
import app.connectivity.EventScheduler
import app.controller.Controller
import app.controller.ControllerImpl
import app.crash.CrashCatcher
import app.crashreport.CrashReporter
import app.database.JobResultTable
import app.database.KeyValueTable
import app.database.LocalDatabase
import app.database.TaskStatsTable
import app.database.TaskTable
import app.datetime.DateTimeRepository
import app.di.AppModule
import app.di.dsl.DefinitionKind
import app.factory.TelephonyFactory
import app.keyvalue.KeyValueRepository
import app.measurement.AudioModeMonitor
import app.measurement.BatteryChargingDetector
import app.measurement.BroadcastReceiverRegistry
import app.measurement.CellInfoMonitor
import app.measurement.ConfigRepositoryImpl
import app.measurement.GdprConsentRepositoryImpl
import app.measurement.JobResultEntityMapper
import app.measurement.KeyValueRepositoryImpl
import app.measurement.LocationRepositoryImpl
import app.measurement.LocationSettingsRepositoryImpl
import app.measurement.LocationSettingsSubscriber
import app.measurement.NetworkCallbackMonitor
import app.measurement.NetworkConnectionMonitor
import app.measurement.NetworkEventHandler
import app.measurement.NetworkStateRepositoryImpl
import app.measurement.PassiveLocationSubscriber
import app.measurement.ScreenStateChecker
import app.measurement.TaskDataUsageRepositoryImpl
import app.measurement.TaskEntityMapper
import app.measurement.TaskHistoryStore
import app.measurement.TaskSnapshotRepository
import app.measurement.TaskStatsMapper
import app.ratelimit.TimeScheduleStrategy
import app.repository.ConfigRepository
import app.repository.GdprConsentRepository
import app.repository.LocationSettingsRepository
import app.repository.NetworkStateRepository
import app.repository.ScheduleConfig
import app.repository.TaskDataUsageRepository
import app.repository.TaskHistory
import app.result.json.LocationMapper
import app.telephony.TelephonyManagerProvider
import bootstrap.ModuleLoader
import definition.BeanDefinition
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.core.Koin
import trigger.TriggerHolder

/**
 * The SDK's service locator: builds each SDK object on first use and hands out the same one
 * afterwards. [start] gives it the app context and runs the SDK start-up.
 */
abstract class SdkBase {
    private lateinit var appContext: Context

    /** Set once the start-up has run in this process. */
    val started = AtomicBoolean(false)

    var crashCatcher: CrashCatcher? = null

    /**
     * Starts the SDK in this process, on a background thread, once the user has given GDPR
     * consent: the consent is kept in the SDK's own store, and without it nothing starts.
     * [onComplete] runs when this is done, whether or not start-up ran (it does nothing when the
     * device is offline or it ran before).
     */
    @JvmOverloads
    fun start(context: Context, processName: String, gdprConsentGiven: Boolean, onComplete: () -> Unit = {}) {
        synchronized(this) {
            if (!::appContext.isInitialized) appContext = context.applicationContext ?: context
        }
        startExecutor.execute {
            gdprConsentRepository.isGdprConsentGiven = gdprConsentGiven
            if (gdprConsentGiven) StartTask(this, processName, onComplete).run() else {
                stop()
                onComplete()
            }
        }
    }

    fun context(): Context = appContext

    /**
     * Stops the SDK's work once the consent is withdrawn: no task runs or is planned (the stored
     * plans go too), the location updates stop and the receivers are unregistered; a later start
     * with consent sets it up again.
     */
    private fun stop() {
        if (!started.compareAndSet(true, false)) return
        taskRunner.stop()
        locationRepository.stop()
        broadcastReceiverRegistry.unregisterReceivers()
        jobScheduler.clear()
        localDatabase.delete(scheduledTasksTable, localDatabase.query(scheduledTasksTable).map { it.id })
    }

    /** The SDK's dependency container, loaded at start-up. */
    @Volatile
    var container: ModuleLoader? = null

    /** Loads the container (once) with the app context and the SDK's own module. */
    @Synchronized
    fun loadContainer(): ModuleLoader = container ?: ModuleLoader().loadModules(
        AppCompatHintHelper.c(false, false, {
            R.id.a(definitions, BeanDefinition(scopeQualifier, Context::class, null, { context() },
                DefinitionKind.Single, emptyList(), makeOptions(false, false)))
        }, 3),
        AppModule.module,
    ).start().also { container = it }

    /** The SDK's task controller, the first the container hands out; its forwarder passes on the task events. */
    private val controller by lazy {
        (loadContainer().cache.mIndexedVariables as Koin).get<Controller>(Controller::class) as ControllerImpl
    }
    fun controller(): ControllerImpl = controller

    abstract fun crashReporter(): CrashReporter

    private val dateTimeRepository by lazy { DateTimeRepository() }
    fun dateTimeRepository(): DateTimeRepository = dateTimeRepository

    private val localDatabase by lazy {
        LocalDatabase(
            context(), DATABASE_NAME,
            listOf(keyValueTable, taskStatsTable, runningTasksTable, scheduledTasksTable, jobResultsTable),
        )
    }
    private val keyValueTable = KeyValueTable()
    private val taskStatsTable = TaskStatsTable()
    val runningTasksTable = TaskTable("currently_running_tasks")
    val scheduledTasksTable = TaskTable("scheduled_tasks")
    val jobResultsTable = JobResultTable()
    fun localDatabase(): LocalDatabase = localDatabase

    private val keyValueRepository by lazy { KeyValueRepositoryImpl(localDatabase, keyValueTable) }
    fun keyValueRepository(): KeyValueRepository = keyValueRepository

    private val gdprConsentRepository by lazy { GdprConsentRepositoryImpl(keyValueRepository) }
    fun gdprConsentRepository(): GdprConsentRepository = gdprConsentRepository

    private val taskDataUsageRepository by lazy {
        TaskDataUsageRepositoryImpl(localDatabase, TaskStatsMapper(), taskStatsTable)
    }
    fun taskDataUsageRepository(): TaskDataUsageRepository = taskDataUsageRepository

    private val taskSnapshotRepository by lazy {
        TaskSnapshotRepository(
            localDatabase, TaskEntityMapper(), JobResultEntityMapper(),
            runningTasksTable, scheduledTasksTable, jobResultsTable,
        )
    }
    fun taskSnapshotRepository(): ScheduleConfig = taskSnapshotRepository

    private val taskHistory by lazy { TaskHistoryStore(dateTimeRepository) }
    fun taskHistory(): TaskHistory = taskHistory

    private val sdkConfigJson by lazy { SdkConfigJson(crashReporter()) }
    fun sdkConfigJson(): SdkConfigJson = sdkConfigJson

    private val configRepository by lazy { ConfigRepositoryImpl(this) }
    fun configRepository(): ConfigRepository = configRepository

    private val sdkConfigFactory by lazy { SdkConfigFactory(context()) }
    fun sdkConfigFactory(): SdkConfigFactory = sdkConfigFactory

    private val sdkConfigRepository = SdkProcessConfigRepository()
    fun sdkConfigRepository(): SdkProcessConfigRepository = sdkConfigRepository

    private val processLifecycleObserver by lazy { ProcessLifecycleObserver(context()) }
    fun processLifecycleObserver(): ProcessLifecycleObserver = processLifecycleObserver

    private val scheduleStrategy by lazy { TimeScheduleStrategy(dateTimeRepository, 0) }

    private val jobScheduler by lazy { SdkJobScheduler(configRepository, scheduleStrategy) }
    fun jobScheduler(): SdkJobScheduler = jobScheduler

    private val taskRunner by lazy { TaskRunner(this, scheduleStrategy) }
    fun taskRunner(): TaskRunner = taskRunner

    private val screenStateChecker by lazy {
        ScreenStateChecker(DeviceSdk(), context().getSystemService(Context.POWER_SERVICE) as PowerManager)
    }
    fun screenStateChecker(): ScreenStateChecker = screenStateChecker

    private val audioModeMonitor by lazy {
        AudioModeMonitor(context().getSystemService(Context.AUDIO_SERVICE) as AudioManager, DeviceSdk(), startExecutor)
    }
    fun audioModeMonitor(): AudioModeMonitor = audioModeMonitor

    private val batteryChargingDetector by lazy { BatteryChargingDetector(context(), 0) }
    fun batteryChargingDetector(): BatteryChargingDetector = batteryChargingDetector

    private val broadcastReceiverRegistry by lazy {
        SdkReceivers(context(), BroadcastReceiverRegistry(), screenStateChecker, batteryChargingDetector)
    }
    fun broadcastReceiverRegistry(): SdkReceivers = broadcastReceiverRegistry

    /** The device's location; the task runner starts its updates once a location permission is granted. */
    private val locationRepository by lazy {
        LocationRepositoryImpl(context(), LocationMapper(DeviceSdk(), dateTimeRepository))
    }
    fun locationRepository(): LocationRepositoryImpl = locationRepository

    private val locationSettingsRepository by lazy {
        LocationSettingsRepositoryImpl().also { it.locationDataSource = locationRepository }
    }
    fun locationSettingsRepository(): LocationSettingsRepository = locationSettingsRepository

    private val networkStateRepository by lazy {
        val connectivity = context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        NetworkStateRepositoryImpl(DeviceSdk(), context().getSystemService(Context.WIFI_SERVICE) as WifiManager,
            connectivity, NetworkCallbackMonitor(context(), connectivity))
    }
    fun networkStateRepository(): NetworkStateRepository = networkStateRepository

    /** Settles the network events: the monitors hear of the last one of a kind, a second after it. */
    private val networkEventStabiliser by lazy {
        EventScheduler(NETWORK_EVENT_DELAY_MS, ReportingExecutor(crashReporter()))
    }

    /** The cellular (kind 0) and Wi-Fi (kind 1) connection monitors. */
    private val cellularMonitor by lazy { NetworkConnectionMonitor(networkStateRepository, networkEventStabiliser, 0) }
    fun cellularMonitor(): NetworkConnectionMonitor = cellularMonitor
    private val wifiMonitor by lazy { NetworkConnectionMonitor(networkStateRepository, networkEventStabiliser, 1) }
    fun wifiMonitor(): NetworkConnectionMonitor = wifiMonitor

    /** Wi-Fi switched on or off. */
    private val wifiPowerMonitor by lazy { NetworkEventHandler(networkStateRepository, networkEventStabiliser) }
    fun wifiPowerMonitor(): TriggerHolder = wifiPowerMonitor

    private val cellInfoMonitor by lazy { CellInfoMonitor(TelephonyFactory(TelephonyManagerProvider(context())).telephony()) }
    fun cellInfoMonitor(): TriggerHolder = cellInfoMonitor

    /** Location switched on or off (as the location settings read it), and each new location. */
    private val locationSettingsSubscriber by lazy { LocationSettingsSubscriber(locationSettingsRepository) }
    fun locationSettingsSubscriber(): TriggerHolder = locationSettingsSubscriber
    private val passiveLocationSubscriber by lazy { PassiveLocationSubscriber(locationRepository) }
    fun passiveLocationSubscriber(): TriggerHolder = passiveLocationSubscriber

    private val diagnosisSettings by lazy { DiagnosisSettings(keyValueRepository) }
    fun diagnosisSettings(): DiagnosisSettings = diagnosisSettings

    private companion object {
        const val DATABASE_NAME = "sdk.db"
        const val NETWORK_EVENT_DELAY_MS = 1000L
        val startExecutor = Executors.newSingleThreadExecutor()
    }
}
