/*
 * Holds permission result codes at measurement time and writes them as JSON text for the
 * PERMISSION_STATE entry of the device snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Permission codes at measurement time (0 granted, -1 denied); background location is null where it does not apply.
 */
data class PermissionState(
    val hasReadPhoneState: Int,
    val hasFineLocation: Int,
    val hasCoarseLocation: Int,
    val hasAccessBackgroundLocation: Int?,
) {
    // The same values under the names the report row mapper reads.
    val readPhoneState: Int get() = hasReadPhoneState
    val accessFineLocation: Int get() = hasFineLocation
    val accessCoarseLocation: Int get() = hasCoarseLocation
    val accessBackgroundLocation: Int? get() = hasAccessBackgroundLocation

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // The three required codes are non-null Ints and go in with put, so their keys are always
        // present. Only background location, which can be null, passes through R.id.k.
        put("has_read_phone_state", hasReadPhoneState)
        put("has_fine_location", hasFineLocation)
        put("has_coarse_location", hasCoarseLocation)
        R.id.k(this, "has_access_background_location", hasAccessBackgroundLocation)
    }.toString()
}
