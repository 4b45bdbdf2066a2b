package app.config.model

/**
 * The whole SDK config: its identity (id, meta id, cohort, hash, time of last change), the
 * measurement settings and the task list.
 */
data class SdkConfig(
    val configId: Int,
    val lastModifiedAt: String,
    val metaId: Int,
    val cohortId: String,
    val configHash: String,
    val measurementConfig: MeasurementConfig,
    val configData: ConfigData,
)
