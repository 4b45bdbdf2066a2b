package app.config.model

/**
 * Whether location is switched on and which location permissions are granted.
 */
data class LocationSettings(
    val isLocationEnabled: Boolean,
    val isForegroundPermissionGranted: Boolean,
    val isBackgroundPermissionGranted: Boolean,
) {
    /** The same as [isLocationEnabled]. */
    val isEnabled: Boolean get() = isLocationEnabled
}
