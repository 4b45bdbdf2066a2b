package app.config.model

/**
 * A location fix as the SDK keeps it. Times are in milliseconds; recordingTime is when the fix was
 * taken in, time is the fix's own time.
 */
data class DeviceLocation(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val provider: String? = null,
    val elapsedRealtimeMillis: Long = 0L,
    val recordingTime: Long = 0L,
    val time: Long = 0L,
    val altitude: Double = 0.0,
    val speed: Float = 0f,
    val bearing: Float = 0f,
    val accuracy: Float = 0f,
    val satellites: Int = 0,
    val isMocked: Boolean = false,
) {
    /** False for the empty location (no fix yet: both coordinates 0) and for coordinates out of range. */
    val isValid: Boolean
        get() = !(latitude == 0.0 && longitude == 0.0) &&
            latitude in -90.0..90.0 && longitude in -180.0..180.0
}
