package app.sdk

import app.common.ConnectivityCheck
import app.crash.CrashCatcher
import app.crash.CrashHandler

/**
 * Runs SDK startup for one process; onComplete runs in every case, whether or not startup was
 * done.
 */
internal class StartTask(private val sdk: SdkBase, private val processName: String, private val onComplete: () -> Unit) :
    Runnable {
    override fun run() {
        // The check is made before the lifecycle observer is started, which happens in every case
        val isConnected = ConnectivityCheck.isConnected(sdk.context())
        sdk.processLifecycleObserver().observe()
        // When offline, started stays false, so a later run can still start; compareAndSet lets
        // only one run do the setup.
        if (isConnected &&
            sdk.started.compareAndSet(false, true)
        ) {
            SdkSession.crashReporter().setProcessName(processName)
            // The crash catcher is created once and reused if it already exists.
            if (SdkSession.crashCatcher == null) SdkSession.crashCatcher = CrashCatcher(
                SdkSession.crashReporter()
            )
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(SdkSession.crashCatcher!!))
            // Config is stored, and the task config fetched, before receivers are registered and
            // jobs are scheduled.
            val sdkConfig = SdkSession.sdkConfigFactory().create(processName)
            SdkSession.sdkConfigRepository()
                .update(sdkConfig)
            // The runner's task events go to the controller of the SDK's container.
            sdk.taskRunner().events = sdk.controller().taskEventForwarder.serviceSource
            sdk.taskRunner().fetchConfig()
            sdk.broadcastReceiverRegistry().registerReceivers()
            sdk.jobScheduler().scheduleJobs()
            sdk.taskRunner().start()
            sdk
                .diagnosisSettings()
                .setDiagnosisModeEnabled(diagnosisModeEnabled = false)
        }
        onComplete()
    }
}
