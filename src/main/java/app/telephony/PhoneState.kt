/*
 * Registers one cell-info listener with the telephony manager and forwards each report to its own
 * CellInfoReceiver. isListening records whether registration succeeded, so a call after success
 * does nothing.
 */
package app.telephony

import android.os.Build
import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Listens to the phone's cell information and hands it to the [CellInfoReceiver]; listening needs
 * the location permission, so [getIsListening] stays false when it is refused.
 */
class PhoneState(private val telephonyManager: TelephonyManager) {
    private val isListening = AtomicBoolean(false)
    private val cellInfoReceiver = CellInfoReceiver()

    fun getIsListening(): AtomicBoolean = isListening

    fun getCellInfoReceiver(): CellInfoReceiver? = cellInfoReceiver

    @Suppress("DEPRECATION")
    private val listener = object : PhoneStateListener() {
        override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
            // A null list is passed on as empty, so receivers never get null.
            cellInfoReceiver.onCellsInfoChanged(cellInfo ?: emptyList())
        }
    }

    /** Starts listening, once. */
    @Suppress("DEPRECATION")
    fun startListening() {
        // Below API 17 nothing is registered and isListening stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || isListening.get()) return
        try {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CELL_INFO)
            isListening.set(true)
        } catch (e: SecurityException) {
            // A refused permission leaves the flag false, so a later call tries again.
            isListening.set(false)
        }
    }
}
