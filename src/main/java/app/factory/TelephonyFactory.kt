/*
 * Builds a Telephony around the platform telephony manager and starts its phone-state listener
 * before handing it out.
 */
package app.factory

import app.telephony.Telephony
import app.telephony.TelephonyManagerProvider

/** Builds the SDK's [Telephony] and starts its cell information listener. */
class TelephonyFactory(private val telephonyManagerProvider: TelephonyManagerProvider) {
    fun telephony(): Telephony {
        val telephony = Telephony(telephonyManagerProvider.telephonyManager())
        // When there is no phone state, no listener starts but the Telephony is still returned.
        // Each call starts a new listener.
        telephony.getPhoneState()?.startListening()
        return telephony
    }
}
