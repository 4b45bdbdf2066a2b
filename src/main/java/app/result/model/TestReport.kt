package app.result.model

/**
 * Device, version and permission header sent with each test; optional values are null when they
 * could not be read.
 */
data class TestReport(
    val cohortId: String,
    val appVersionCode: Long,
    val dcVersionCode: String,
    val dbVersionCode: Int,
    val androidVersion: String,
    val androidSdk: Int,
    val clientVersionCode: Long,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val time: Long,
    val networkRoaming: Boolean,
    val readPhoneState: Int?,
    val fineLocation: Int?,
    val coarseLocation: Int?,
    val backgroundLocation: Int?,
    val exoplayerVersion: String?,
    val exoplayerDashAvailable: Boolean?,
    val exoplayerHlsAvailable: Boolean?,
    val kotlinVersion: String?,
    val androidMinSdk: Int?,
    val appStandbyBucket: Int?,
)
