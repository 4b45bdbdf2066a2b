/*
 * Holds the limits for judging location fixes. isAccurate treats an accuracy of 0 or below as
 * unstated and rejects it; with maxAccuracy 50, a 30 m fix passes and an 80 m one fails.
 */
package app.location

import app.config.model.DeviceLocation

/**
 * Decides whether a new location is worth reporting: it must lie at least [Settings.minDistance]
 * metres from the last one, and be accurate to [Settings.maxAccuracy] metres or better.
 */
class LocationValidator(val settings: Settings) {

    data class Settings(
        val minDistance: Float,
        val maxAccuracy: Float,
    )

    /** True when the fix states an accuracy and it is within the allowed radius. */
    fun isAccurate(location: DeviceLocation): Boolean =
        location.accuracy > 0f && location.accuracy <= settings.maxAccuracy
}
