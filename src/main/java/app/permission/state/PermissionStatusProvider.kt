package app.permission.state

import flags.FeatureFlags
import app.permission.PermissionChecker

/**
 * `PermissionStatusProvider` provides feature flags based on the current permission
 * states which it gets from `PermissionChecker`.
 *
 * @param permissionChecker An instance of `PermissionChecker` used to evaluate current permissions
 *                          configuration.
 */
class PermissionStatusProvider(private val permissionChecker: PermissionChecker) : FeatureFlags {

    /**
     * Checks if location permission is granted.
     * @return the checker's answer, or `true` if it has none.
     */
    val isLocationPermissionGranted: Boolean
        get() = permissionChecker.hasLocationPermission() ?: true

    /**
     * Checks if location permissions are fully granted.
     * @return `true` if location permissions are granted.
     */
    val isLocationFullyGranted: Boolean
        get() = permissionChecker.hasFullLocationPermission()

    /**
     * Checks if background location permission is granted.
     * @return the checker's answer, or `true` if it has none.
     */
    val isBackgroundLocationGranted: Boolean
        get() = permissionChecker.hasBackgroundLocationPermission() ?: true

    override fun hasLocationPermission() = isLocationPermissionGranted
    override fun hasFullLocationPermission() = isLocationFullyGranted
    override fun hasBackgroundLocationPermission() = isBackgroundLocationGranted
}
