/*
 * Holds the screen-on and screen-locked flags and writes them as JSON text for the SCREEN_STATUS
 * entry of the device snapshot.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Whether the screen was on and locked.
 */
data class ScreenState(
    val isScreenOn: Boolean?,
    val isScreenLocked: Boolean?,
) {
    // The same values under the names the report row mapper reads.
    val screenOn: Boolean? get() = isScreenOn
    val screenLocked: Boolean? get() = isScreenLocked

    /** This section as JSON text, under the keys the device report parser reads; unknown values are left out. */
    fun toJson(): String = JSONObject().apply {
        // Each flag is nullable, giving true, false or null.
        R.id.k(this, "is_screen_on", isScreenOn)
        R.id.k(this, "is_screen_locked", isScreenLocked)
    }.toString()
}
