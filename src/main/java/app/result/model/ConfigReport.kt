package app.result.model

/**
 * Version and configuration header of a report, with the reflection scan result.
 */
data class ConfigReport(
    val time: Long,
    val appVersionCode: Long,
    val dcVersionCode: String,
    val dbVersionCode: Int,
    val androidVersion: String,
    val androidSdk: Int,
    val clientVersionCode: Long,
    val cohortId: String,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val reflection: String,
)
