/*
 * Holds the nullable battery readings under two sets of names. toJson writes the constructor names
 * with a current_battery_ prefix, and the short aliases read straight through to the same values.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Battery level, charging and health as the battery broadcast reported them.
 */
data class BatteryInfo(
    val currentBatteryLevel: Int?,
    val currentBatteryScale: Int?,
    val currentBatteryPlugged: Int?,
    val currentBatteryStatus: Int?,
    val currentBatteryTechnology: String?,
    val currentBatteryTemperature: Int?,
    val currentBatteryHealth: Int?,
    val currentBatteryVoltage: Int?,
    val currentBatteryPresent: Boolean?,
) {
    // The same values under the names the report row mapper reads.
    val level: Int? get() = currentBatteryLevel
    /**
     * Each alias is a getter over the constructor value, so the two names never disagree, and copy
     * changes both.
     */
    val scale: Int? get() = currentBatteryScale
    val health: Int? get() = currentBatteryHealth
    val plugged: Int? get() = currentBatteryPlugged
    val status: Int? get() = currentBatteryStatus
    /**
     * technology is the only text value in this section.
     */
    val technology: String? get() = currentBatteryTechnology
    val temperature: Int? get() = currentBatteryTemperature
    val voltage: Int? get() = currentBatteryVoltage
    val isPresent: Boolean? get() = currentBatteryPresent

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // Each key is current_battery_ plus the property in snake case; the aliases are not
        // written separately.
        R.id.k(this, "current_battery_level", currentBatteryLevel)
        R.id.k(this, "current_battery_scale", currentBatteryScale)
        R.id.k(this, "current_battery_plugged", currentBatteryPlugged)
        R.id.k(this, "current_battery_status", currentBatteryStatus)
        R.id.k(this, "current_battery_technology", currentBatteryTechnology)
        R.id.k(this, "current_battery_temperature", currentBatteryTemperature)
        R.id.k(this, "current_battery_health", currentBatteryHealth)
        R.id.k(this, "current_battery_voltage", currentBatteryVoltage)
        R.id.k(this, "current_battery_present", currentBatteryPresent)
    }.toString()
}
