/*
 * Outcome of loading the config: either an SdkConfig or the Exception that caused the failure.
 */
package app.config.model

/**
 * Because the class is sealed, a when over Success and Failure covers every case without an else
 * branch.
 */
sealed class ConfigResult {
    data class Success(val config: SdkConfig) : ConfigResult()
    data class Failure(val exception: Exception) : ConfigResult()
}
