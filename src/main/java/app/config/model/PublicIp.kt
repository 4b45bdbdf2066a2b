/*
 * Holds one public IP reading, where the address and the VPN flag may be null.
 */
package app.config.model

data class PublicIp(
    val networkConnectionType: Int,
    val ip: String?,
    val time: Long,
    val isNotVpn: Boolean?
)
