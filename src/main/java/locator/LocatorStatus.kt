/*
 * A mutable flag for whether location is on; update copies another status's value into this one.
 */
package locator

/**
 * What the locator screen shows about location: whether the device's location is on.
 */
class LocatorStatus(var locationEnabled: Boolean = false) {
    fun update(other: LocatorStatus) {
        locationEnabled = other.locationEnabled
    }
}
