/*
 * Reports whether the screen is interactive, choosing the PowerManager property by SDK version.
 */
package app.measurement

import android.annotation.SuppressLint
import android.os.Build
import android.os.PowerManager
import app.sdk.DeviceSdk
import trigger.TriggerHolder

class ScreenStateChecker(
    private val deviceSdk: DeviceSdk,
    private val powerManager: PowerManager
) : TriggerHolder() {
    
    @SuppressLint("NewApi")
    fun isScreenInteractive(): Boolean {
        // isInteractive is used from KITKAT_WATCH (API 20); earlier releases only have the
        // deprecated isScreenOn.
        return if (deviceSdk.sdkVersion >= Build.VERSION_CODES.KITKAT_WATCH) {
            powerManager.isInteractive
        } else {
            @Suppress("DEPRECATION")
            powerManager.isScreenOn
        }
    }
}
