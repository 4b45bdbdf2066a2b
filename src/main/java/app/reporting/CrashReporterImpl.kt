/*
 * Logs the SDK's caught exceptions at error level under one tag, prefixing each message with its
 * origin. Until setProcessName is called, the origin is the app's package name. After that, it is
 * the package and process name from the config that the factory built.
 */
package app.reporting

import android.content.Context
import android.util.Log
import app.crashreport.CrashReporter
import app.sdk.SdkConfigFactory
import app.sdk.SdkProcessConfig

/**
 * Writes the SDK's caught errors to the device log, tagged with the package and process they come
 * from.
 */
class CrashReporterImpl(
    private val context: Context,
    private val sdkConfigFactory: SdkConfigFactory,
) : CrashReporter {

    /**
     * Volatile so that a config set on one thread is seen by reports made on other threads. origin
     * copies the value to a local once, so the null check and the reads use the same object.
     */
    @Volatile
    private var processConfig: SdkProcessConfig? = null

    override fun setProcessName(processName: String) {
        processConfig = sdkConfigFactory.create(processName)
    }

    override fun report(throwable: Throwable) {
        Log.e(TAG, origin(), throwable)
    }

    override fun report(message: String, throwable: Throwable) {
        Log.e(TAG, "${origin()}: $message", throwable)
    }

    private fun origin(): String {
        val config = processConfig
        return if (config == null) context.packageName else "${config.packageName} (${config.processName})"
    }

    private companion object {
        const val TAG = "SdkCrashReporter"
    }
}
