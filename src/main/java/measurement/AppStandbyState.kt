/*
 * Holds nullable power and standby readings and writes them as one JSON object whose keys are the
 * snake_case forms of the property names.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Power and standby state of the app and device.
 */
data class AppStandbyState(
    val foregroundAppProcess: Boolean?,
    val isDeviceIdle: Boolean?,
    val isPowerSaveMode: Boolean?,
    val isAppInactive: Boolean?,
    val appStandbyBucket: Int?,
) {
    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // Keys follow the constructor order; renaming one means the reader of this JSON has to
        // change with it.
        R.id.k(this, "foreground_app_process", foregroundAppProcess)
        R.id.k(this, "is_device_idle", isDeviceIdle)
        R.id.k(this, "is_power_save_mode", isPowerSaveMode)
        R.id.k(this, "is_app_inactive", isAppInactive)
        R.id.k(this, "app_standby_bucket", appStandbyBucket)
    }.toString()
}
