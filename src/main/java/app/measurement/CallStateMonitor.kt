/*
 * A trigger holder keeping a telephony provider, a config repository and a call state that starts
 * as TelephonyManager.EXTRA_STATE_IDLE.
 */
package app.measurement

import android.telephony.TelephonyManager
import app.repository.ConfigRepository
import app.telephony.TelephonyManagerProvider
import trigger.TriggerHolder

class CallStateMonitor(
    private val telephonyManagerProvider: TelephonyManagerProvider,
    private val configRepository: ConfigRepository
) : TriggerHolder() {
    
    private var callState = TelephonyManager.EXTRA_STATE_IDLE
}
