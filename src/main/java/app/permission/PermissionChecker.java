/*
 * Contract for checking and requesting Android runtime permissions, some calls tied to a Fragment.
 * The two location queries typed Boolean rather than boolean allow a null result, which callers
 * must handle.
 */
package app.permission;

import androidx.fragment.app.Fragment;

public interface PermissionChecker {
    boolean canRequestPermissions(Fragment fragment);

    boolean hasAllPermissions();

    boolean hasPermissions(String... permissions);

    boolean isPermanentlyDenied();

    boolean isPermissionRequested(Fragment fragment);

    boolean isSupported();

    Boolean hasLocationPermission();

    boolean hasFullLocationPermission();

    Boolean hasBackgroundLocationPermission();

    boolean requestPermissions(Fragment fragment, String... permissions);
}
