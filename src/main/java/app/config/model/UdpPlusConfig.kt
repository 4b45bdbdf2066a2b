/*
 * Holds only a name string.
 */
package app.config.model

data class UdpPlusConfig(val name: String)
