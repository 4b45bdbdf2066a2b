/*
 * Holds the last location fix as nullable values and writes them as JSON text for the
 * LOCATION_DATA entry of the device snapshot. No unit conversion or rounding happens here.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * The last location fix: position, accuracy, age, speed, provider and whether mock locations were on.
 */
data class LocationFix(
    val altitude: Double?,
    val latitude: Double?,
    val longitude: Double?,
    val accuracy: Double?,
    val age: Long?,
    val mockingEnabled: Boolean?,
    val speed: Double?,
    val time: Long?,
    val provider: String?,
) {
    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        R.id.k(this, "altitude", altitude)
        R.id.k(this, "latitude", latitude)
        R.id.k(this, "longitude", longitude)
        R.id.k(this, "accuracy", accuracy)
        // age and time are both Longs written as they are; this class does not derive age from
        // time.
        R.id.k(this, "age", age)
        R.id.k(this, "mocking_enabled", mockingEnabled)
        R.id.k(this, "speed", speed)
        R.id.k(this, "time", time)
        R.id.k(this, "provider", provider)
    }.toString()
}
