/*
 * The display type wins: when it says NR, the text is not read. Otherwise the text must contain
 * nrState set to CONNECTED or NOT_RESTRICTED, spaces allowed around the equals sign; null gives
 * false.
 */
package telephony

import app.sdk.NetworkStateSource

/**
 * Tells whether the phone is on a 5G (NR) connection: from the display type the system reports
 * through [source], or from the "nrState" of the service-state text.
 */
class NrStateMatcher(private val source: NetworkStateSource) {

    private val nrConnected = Regex("nrState\\s*=\\s*(CONNECTED|NOT_RESTRICTED)")

    fun isNrConnected(serviceState: String?): Boolean {
        if (source.isNrDisplayType()) {
            return true
        }
        return serviceState != null && nrConnected.containsMatchIn(serviceState)
    }
}
