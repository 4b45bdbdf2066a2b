/*
 * Keeps one LocatorStatus that is changed in place and never replaced. bindContext reads the
 * system location switch and posts the status. initialize sets the status back without posting.
 */
package locator

import android.content.Context
import android.location.LocationManager
import app.location.LocationSettings
import app.ui.base.BaseViewModel
import app.ui.base.ConfigData

/**
 * Keeps whether the device's location is on and posts it to the locator screen.
 */
class LocatorViewModel : BaseViewModel<LocatorViewState, ConfigData>() {

    var locationSettings: LocationSettings = LocationSettings()

    /**
     * The posted Changed state holds this same object, so a later update also changes what an
     * earlier posted state reads.
     */
    val status: LocatorStatus = LocatorStatus()

    /** The status the current location settings give. */
    fun buildStatus(): LocatorStatus = LocatorStatus(locationSettings.locationEnabled)

    /** Reads the device's location setting and posts the status it gives. */
    override fun bindContext(context: Context) {
        // A missing service, or one that is not a LocationManager, counts as location off.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        locationSettings = LocationSettings(manager?.isLocationEnabled ?: false)
        status.update(buildStatus())
        postViewState(LocatorViewState.Changed(status))
    }

    /** The view is gone: the next one starts from unknown (off) until it binds again. */
    override fun initialize() {
        locationSettings = LocationSettings()
        status.update(buildStatus())
    }
}
