/*
 * Declares the SDK's config store. It loads, saves and validates the fetched config, looks up
 * tasks by name, and keeps named long values, an enabled flag and the stored SDK version.
 * saveConfig accepts only the Success case of a fetch result, so a failed fetch cannot be saved
 * through it.
 */
package app.repository

import app.config.model.ConfigData
import app.config.model.ConfigResult
import app.config.model.MeasurementConfig
import app.config.model.SdkConfig
import app.config.model.TaskDefinition

/**
 * The SDK config store: the current config, its tasks and settings, and the SDK's stored flags.
 */
interface ConfigRepository {
    fun resetBackTime()
    fun hasTask(taskName: String): Boolean
    fun setLong(type: String, value: Long)
    fun getTaskConfig(taskName: String): SdkConfig
    fun getConfig(): SdkConfig
    fun hasConfigHash(): Boolean
    fun setSdkEnabled(enabled: Boolean)
    fun loadConfig()
    fun findTask(taskName: String): TaskDefinition?
    fun updateSdkVersion()
    fun getConfigSettings(): ConfigData
    fun getSettings(): MeasurementConfig
    fun getLong(type: String): Long
    fun saveConfig(configMapResponse: ConfigResult.Success)
    fun isSdkEnabled(): Boolean
    fun hasValidConfig(): Boolean
}
