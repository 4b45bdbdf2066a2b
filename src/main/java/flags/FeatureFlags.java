/*
 * Declares three boolean location-permission queries for implementers to answer.
 */
package flags;

public interface FeatureFlags {
    boolean hasLocationPermission();
    boolean hasFullLocationPermission();
    boolean hasBackgroundLocationPermission();
}
