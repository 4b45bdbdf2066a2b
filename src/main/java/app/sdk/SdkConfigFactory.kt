/*
 * Builds the per-process SDK settings from a process name and the app's package.
 */
package app.sdk

import android.content.Context

/** Builds the start-up settings of the SDK for a process. */
class SdkConfigFactory(private val context: Context) {
    /**
     * A process named exactly like the package is the main one; a name made of the package plus
     * ":sdk" gives false.
     */
    fun create(processName: String) = SdkProcessConfig(
        processName = processName,
        packageName = context.packageName,
        isMainProcess = processName == context.packageName,
        sdkVersion = SDK_VERSION,
    )

    private companion object {
        const val SDK_VERSION = "80.4.3"
    }
}
