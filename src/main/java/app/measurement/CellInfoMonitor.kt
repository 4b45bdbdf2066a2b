/*
 * Notifies the trigger listener on every cell-info change, by subscribing at construction to the
 * phone state's cell-info receiver.
 */
package app.measurement

import android.telephony.CellInfo
import app.telephony.CellInfoReceiver
import app.telephony.Telephony
import trigger.TriggerHolder

class CellInfoMonitor(
    private val telephonyInfoProvider: Telephony
) : TriggerHolder() {
    
    init {
        val listener = object : CellInfoReceiver.CellsInfoChangedListener {
            override fun onCellsInfoChanged(cellsInfo: List<CellInfo>) {
                "onCellsInfoChanged() called with: cellsInfo = $cellsInfo".toString()
                notifyListener()
            }
        }
        
        // The subscription is attempted only here: if the phone state is absent, not listening or
        // has no receiver at that moment, this monitor is not attached.
        telephonyInfoProvider.getPhoneState()?.let { phoneState ->
            if (phoneState.getIsListening().get() && phoneState.getCellInfoReceiver() != null) {
                listener.toString()
                phoneState.getCellInfoReceiver()?.addListener(listener)
            }
        }
    }
}
