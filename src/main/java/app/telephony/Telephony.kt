/*
 * Builds a PhoneState only when a telephony manager is given; otherwise getPhoneState always
 * returns null.
 */
package app.telephony

import android.telephony.TelephonyManager

/** The SDK's access to the phone: its state listener, while a telephony manager is there. */
class Telephony(private val telephonyManager: TelephonyManager?) {
    private val phoneState: PhoneState? = telephonyManager?.let { PhoneState(it) }

    fun getPhoneState(): PhoneState? = phoneState
}
