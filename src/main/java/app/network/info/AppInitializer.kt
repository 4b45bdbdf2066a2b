/*
 * Starts the app-wide services from the main screen; the SDK session gets the activity, its
 * package name and the stored consent flag.
 */
package app.network.info

import android.app.Activity
import app.location.callback.LocationCallback
import app.sdk.SdkSession
import app.settings.AppSettings
import di.ServiceLocator

/**
 * What the app starts when the main screen opens: the measurement SDK, with the user's consent
 * to data collection (without it the SDK only records the refusal and starts nothing), and the
 * app-wide location follower, which likewise waits for the consent and the location permission.
 * Each opening of the main screen tries again; what has started stays running.
 */
object AppInitializer {
    fun init(activity: Activity) {
        SdkSession.start(activity, activity.packageName, AppSettings.getInstance().getGdprState())
        // The location follower is taken from the service locator rather than created here, and it
        // runs its own consent and permission checks.
        ServiceLocator.get(LocationCallback::class.java).start()
    }
}
