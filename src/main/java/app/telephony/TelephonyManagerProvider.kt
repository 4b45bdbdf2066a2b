/*
 * Looks up the telephony system service; the as? cast yields null when the service is missing or
 * has another type.
 */
package app.telephony

import android.content.Context
import android.telephony.TelephonyManager

/** Gives the device's telephony manager, or null on a device without one. */
class TelephonyManagerProvider(private val context: Context) {
    fun telephonyManager(): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
}
