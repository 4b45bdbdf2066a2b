/*
 * Moves twenty-five nullable counters between an object and a JSON string. toJson writes each
 * counter under a snake_case key and fromJson reads the same keys back. Adding or renaming a
 * counter means changing the constructor, toJson and fromJson together. A key written by one side
 * and not read by the other is lost on the round trip.
 */
package measurement

import androidx.appcompat.R
import org.json.JSONObject

/**
 * Traffic counters of the device, split by Wi-Fi and cellular, sent and received: bytes, packets
 * and drops since the last reading (delta, over deltaInterval ms) and in total.
 */
data class DataTrafficStats(
    val deltaTxBytesWifi: Long?,
    val deltaRxBytesWifi: Long?,
    val deltaTxBytesCell: Long?,
    val deltaRxBytesCell: Long?,
    val deltaInterval: Long?,
    val deltaTxDropsWifi: Long?,
    val deltaTxPacketsWifi: Long?,
    val deltaTxDropsCell: Long?,
    val deltaTxPacketsCell: Long?,
    val deltaRxDropsWifi: Long?,
    val deltaRxPacketsWifi: Long?,
    val deltaRxDropsCell: Long?,
    val deltaRxPacketsCell: Long?,
    val totalTxDropsWifi: Long?,
    val totalTxPacketsWifi: Long?,
    val totalTxDropsCell: Long?,
    val totalTxPacketsCell: Long?,
    val totalRxDropsWifi: Long?,
    val totalRxPacketsWifi: Long?,
    val totalRxDropsCell: Long?,
    val totalRxPacketsCell: Long?,
    val totalRxBytesCell: Long?,
    val totalRxBytesWifi: Long?,
    val totalTxBytesCell: Long?,
    val totalTxBytesWifi: Long?,
) {
    /** These counters as JSON text; unknown counters are left out. */
    fun toJson(): String = JSONObject().apply {
        // Delta counts cover the deltaInterval window: 3_000_000 Wi-Fi bytes received over 1_500
        // ms is 2_000_000 bytes per second.
        R.id.k(this, "delta_tx_bytes_wifi", deltaTxBytesWifi)
        R.id.k(this, "delta_rx_bytes_wifi", deltaRxBytesWifi)
        R.id.k(this, "delta_tx_bytes_cell", deltaTxBytesCell)
        R.id.k(this, "delta_rx_bytes_cell", deltaRxBytesCell)
        // The window length is stored next to the counts so that a reader can turn them into
        // rates.
        R.id.k(this, "delta_interval", deltaInterval)
        // Drops and packets follow, sent before received, each with Wi-Fi before cellular.
        R.id.k(this, "delta_tx_drops_wifi", deltaTxDropsWifi)
        R.id.k(this, "delta_tx_packets_wifi", deltaTxPacketsWifi)
        R.id.k(this, "delta_tx_drops_cell", deltaTxDropsCell)
        R.id.k(this, "delta_tx_packets_cell", deltaTxPacketsCell)
        R.id.k(this, "delta_rx_drops_wifi", deltaRxDropsWifi)
        R.id.k(this, "delta_rx_packets_wifi", deltaRxPacketsWifi)
        R.id.k(this, "delta_rx_drops_cell", deltaRxDropsCell)
        R.id.k(this, "delta_rx_packets_cell", deltaRxPacketsCell)
        // Totals repeat the order of the deltas.
        R.id.k(this, "total_tx_drops_wifi", totalTxDropsWifi)
        R.id.k(this, "total_tx_packets_wifi", totalTxPacketsWifi)
        R.id.k(this, "total_tx_drops_cell", totalTxDropsCell)
        R.id.k(this, "total_tx_packets_cell", totalTxPacketsCell)
        R.id.k(this, "total_rx_drops_wifi", totalRxDropsWifi)
        R.id.k(this, "total_rx_packets_wifi", totalRxPacketsWifi)
        R.id.k(this, "total_rx_drops_cell", totalRxDropsCell)
        R.id.k(this, "total_rx_packets_cell", totalRxPacketsCell)
        // Byte totals come last, with cellular before Wi-Fi, unlike the byte deltas.
        R.id.k(this, "total_rx_bytes_cell", totalRxBytesCell)
        R.id.k(this, "total_rx_bytes_wifi", totalRxBytesWifi)
        R.id.k(this, "total_tx_bytes_cell", totalTxBytesCell)
        R.id.k(this, "total_tx_bytes_wifi", totalTxBytesWifi)
    }.toString()

    /**
     * JvmStatic lets Java callers use fromJson as a static method.
     */
    companion object {
        /**
         * Reads counters written by toJson. Null or blank text gives null; text that is not a JSON
         * object throws JSONException.
         */
        @JvmStatic
        fun fromJson(text: String?): DataTrafficStats? {
            // Blank text such as "  " returns null before parsing, so only non-blank text can
            // throw.
            if (text.isNullOrBlank()) return null
            // Parsed once; each field below is read from this object by its key.
            val json = JSONObject(text)
            // Named arguments tie each key to its property, so the order of the arguments does not
            // matter; the keys must match toJson's character for character.
            return DataTrafficStats(
                deltaTxBytesWifi = R.id.h(json, "delta_tx_bytes_wifi"),
                deltaRxBytesWifi = R.id.h(json, "delta_rx_bytes_wifi"),
                deltaTxBytesCell = R.id.h(json, "delta_tx_bytes_cell"),
                deltaRxBytesCell = R.id.h(json, "delta_rx_bytes_cell"),
                deltaInterval = R.id.h(json, "delta_interval"),
                deltaTxDropsWifi = R.id.h(json, "delta_tx_drops_wifi"),
                deltaTxPacketsWifi = R.id.h(json, "delta_tx_packets_wifi"),
                deltaTxDropsCell = R.id.h(json, "delta_tx_drops_cell"),
                deltaTxPacketsCell = R.id.h(json, "delta_tx_packets_cell"),
                deltaRxDropsWifi = R.id.h(json, "delta_rx_drops_wifi"),
                deltaRxPacketsWifi = R.id.h(json, "delta_rx_packets_wifi"),
                deltaRxDropsCell = R.id.h(json, "delta_rx_drops_cell"),
                deltaRxPacketsCell = R.id.h(json, "delta_rx_packets_cell"),
                totalTxDropsWifi = R.id.h(json, "total_tx_drops_wifi"),
                totalTxPacketsWifi = R.id.h(json, "total_tx_packets_wifi"),
                totalTxDropsCell = R.id.h(json, "total_tx_drops_cell"),
                totalTxPacketsCell = R.id.h(json, "total_tx_packets_cell"),
                totalRxDropsWifi = R.id.h(json, "total_rx_drops_wifi"),
                totalRxPacketsWifi = R.id.h(json, "total_rx_packets_wifi"),
                totalRxDropsCell = R.id.h(json, "total_rx_drops_cell"),
                totalRxPacketsCell = R.id.h(json, "total_rx_packets_cell"),
                totalRxBytesCell = R.id.h(json, "total_rx_bytes_cell"),
                totalRxBytesWifi = R.id.h(json, "total_rx_bytes_wifi"),
                totalTxBytesCell = R.id.h(json, "total_tx_bytes_cell"),
                totalTxBytesWifi = R.id.h(json, "total_tx_bytes_wifi"),
            )
        }
    }
}
