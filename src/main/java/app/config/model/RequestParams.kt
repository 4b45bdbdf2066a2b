package app.config.model

/**
 * Per-network-class values of the speed test (read through TestConfigSelector for each network
 * type), the name of the test type, and the servers each phase runs against.
 */
data class RequestParams(
    val unknown: Int,
    val twoG: Int,
    val twoGPlus: Int,
    val threeG: Int,
    val threeGPlus: Int,
    val fourG: Int,
    val testType: String,
    val pingServers: List<Server>?,
    val downloadServers: List<Server>?,
    val uploadServers: List<Server>?,
)
