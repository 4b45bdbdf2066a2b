/*
 * Keeps one process-wide holder of network details the system reported, readable and writable from
 * any thread.
 */
package app.sdk

/**
 * The latest network state the system reported that the plain network type does not show: the
 * service-state text and the display override type (5G NSA shown over LTE, API 30+).
 */
class NetworkStateSource private constructor() {

    /**
     * Volatile so a value written on one thread is seen at once by readers on others; null until
     * the first report.
     */
    @Volatile
    var serviceState: String? = null

    /** TelephonyDisplayInfo override type; 0 (none) until reported. */
    @Volatile
    var overrideNetworkType: Int = 0

    /** True when the override type shows 5G: NR NSA (3), NR NSA mmWave (4) or NR advanced (5). */
    fun isNrDisplayType(): Boolean = overrideNetworkType in 3..5

    companion object {
        /**
         * Built with the class, so every getInstance call returns this same object.
         */
        private val instance = NetworkStateSource()

        @JvmStatic
        fun getInstance(): NetworkStateSource = instance
    }
}
