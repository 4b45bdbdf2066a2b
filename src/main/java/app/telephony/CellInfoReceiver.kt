/*
 * Fans cell updates out to its listeners: each listener is registered once, and every one gets the
 * same list.
 */
package app.telephony

import android.telephony.CellInfo
import java.util.concurrent.CopyOnWriteArrayList

/** Passes the cell information the phone reports on to its listeners. */
class CellInfoReceiver {
    /**
     * Copy-on-write, so listeners added during a dispatch leave that loop untouched.
     */
    private val listeners = CopyOnWriteArrayList<CellsInfoChangedListener>()

    fun addListener(listener: CellsInfoChangedListener) {
        listeners.addIfAbsent(listener)
    }

    fun onCellsInfoChanged(cellsInfo: List<CellInfo>) {
        listeners.forEach { it.onCellsInfoChanged(cellsInfo) }
    }

    interface CellsInfoChangedListener {
        fun onCellsInfoChanged(cellsInfo: List<CellInfo>)
    }
}
