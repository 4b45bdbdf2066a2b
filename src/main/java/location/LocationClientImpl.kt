package location

import app.permission.PermissionChecker
import com.google.android.gms.location.FusedLocationProviderClient

/**
 * The location client over the fused provider, with the permission checker that guards it.
 */
class LocationClientImpl(
    val fusedLocationProviderClient: FusedLocationProviderClient,
    val permissionChecker: PermissionChecker,
) : LocationClientFactory
