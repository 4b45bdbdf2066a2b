package measurement

/**
 * Whether location is switched on in the device settings (null when unknown).
 */
data class LocationSettings(
    val locationEnabled: Boolean?,
)
