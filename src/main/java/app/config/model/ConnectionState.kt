/*
 * Has three values, so an unknown status stays apart from a disconnected one.
 */
package app.config.model

/** Whether a network is connected, as far as the device can tell. */
enum class ConnectionState {
    CONNECTED, DISCONNECTED, UNKNOWN
}
