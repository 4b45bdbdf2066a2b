/*
 * Keeps the active SDK configuration in memory and persists it as a JSON string in the key-value
 * store under "sdk_config_json-back". Construction starts from a built-in default, then loadConfig
 * swaps in the stored config if it parses, otherwise clears the bad data and resets to the
 * default. saveConfig serialises a successful config result into that key and only then takes it
 * as current. Reads such as getTaskConfig, findTask and hasValidConfig work on the in-memory copy,
 * while flags and long values go straight to the store.
 */
package app.measurement

import app.config.model.ConfigData
import app.config.model.ConfigResult
import app.config.model.DefaultTasks
import app.config.model.MeasurementConfig
import app.config.model.SdkConfig
import app.config.model.TaskConfig
import app.config.model.TaskDefinition
import app.repository.ConfigRepository
import app.sdk.SdkBase
import app.keyvalue.KeyValueRepository
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ConfigRepositoryImpl(
    private val serviceLocator: SdkBase
) : ConfigRepository {
    
    /**
     * Set to a default before loadConfig runs, and loadConfig leaves either the parsed config or a
     * fresh default.
     */
    private var currentConfig: SdkConfig
    
    init {
        // configId -1 and an empty lastModifiedAt make hasValidConfig false until a real config is
        // loaded.
        currentConfig = SdkConfig(
            configId = -1,
            lastModifiedAt = "",
            metaId = -1,
            cohortId = "",
            configHash = "",
            measurementConfig = MeasurementConfig.defaultConfig(),
            configData = ConfigData(
                taskConfig = TaskConfig(),
                tasks = DefaultTasks.tasks,
                useTelephonyCallState = true
            )
        )
        
        loadConfig()
        // Writes back the stored flag, or true if absent, so the key exists after construction.
        setSdkEnabled(getPreferences().getBoolean("sdk_enabled", true))
        isSdkEnabled()
    }
    
    override fun resetBackTime() {
        // -1 marks the back time as unset, the same value getLong returns for absent keys.
        getPreferences().putLong("back", -1)
    }
    
    override fun hasTask(taskName: String): Boolean {
        return currentConfig.configData.tasks.any { it.taskId == taskName }
    }
    
    override fun setLong(type: String, value: Long) {
        getPreferences().putLong(type, value)
    }
    
    override fun getTaskConfig(taskName: String): SdkConfig {
        // Example: for a task whose config is C the result equals the current config with
        // measurementConfig C; an unknown name, or a task whose config is null, keeps the global
        // measurementConfig. copy leaves currentConfig unchanged.
        val matchingTask = currentConfig.configData.tasks.firstOrNull { it.taskId == taskName }
        val config = matchingTask?.config ?: currentConfig.measurementConfig
        return currentConfig.copy(measurementConfig = config)
    }
    
    override fun getConfig(): SdkConfig {
        return currentConfig
    }
    
    override fun hasConfigHash(): Boolean {
        // False for the default config, whose hash is empty.
        return currentConfig.configHash.isNotEmpty()
    }
    
    override fun setSdkEnabled(enabled: Boolean) {
        getPreferences().putBoolean("sdk_enabled", enabled)
    }
    
    override fun loadConfig() {
        // Null when nothing has been saved, which goes straight to the default below.
        val configJson = getPreferences().getString("sdk_config_json-back", null)
        if (configJson != null) {
            when (val result = serviceLocator.sdkConfigJson().parseConfig(configJson)) {
                is ConfigResult.Success -> {
                    currentConfig = result.config
                    ("Config: $currentConfig").toString()
                    // Returning here skips the reset to defaults that follows.
                    return
                }
                is ConfigResult.Failure -> {
                    result.exception.toString()
                    serviceLocator.crashReporter().report(
                        "ConfigRepositoryImpl: initialiseConfig()", 
                        result.exception
                    )
                    // Clearing the stored JSON keeps the same bad data from failing on every later
                    // load, and the back time is reset with it.
                    getPreferences().putString("sdk_config_json-back", null)
                    resetBackTime()
                }
            }
        }
        
        // Reached when nothing was stored or parsing failed; the values match the default built in
        // init.
        currentConfig = SdkConfig(
            configId = -1,
            lastModifiedAt = "",
            metaId = -1,
            cohortId = "",
            configHash = "",
            measurementConfig = MeasurementConfig.defaultConfig(),
            configData = ConfigData(
                taskConfig = TaskConfig(),
                tasks = DefaultTasks.tasks,
                useTelephonyCallState = true
            )
        )
        ("Config: $currentConfig").toString()
    }
    
    override fun findTask(taskName: String): TaskDefinition? {
        return currentConfig.configData.tasks.firstOrNull { it.taskId == taskName }
    }
    
    override fun updateSdkVersion() {
        // Stores a fixed version string, whatever is already there.
        getPreferences().putString("sdk_version", "80.4.3")
    }
    
    override fun getConfigSettings(): ConfigData {
        return currentConfig.configData
    }
    
    override fun getSettings(): MeasurementConfig {
        return currentConfig.measurementConfig
    }
    
    override fun getLong(type: String): Long {
        return getPreferences().getLong(type, -1L)
    }
    
    override fun saveConfig(configMapResponse: ConfigResult.Success) {
        configMapResponse.config.toString()
        
        val sdkConfigJson = serviceLocator.sdkConfigJson()
        val jsonBuilder = sdkConfigJson.jsonBuilder
        val configDataMapper = sdkConfigJson.configDataMapper
        val taskConfigMapper = configDataMapper.taskConfigMapper
        val configMapper = taskConfigMapper.crossTaskDelayMapper
        val crashReporter = taskConfigMapper.crashReporter
        val taskJsonMapper = configDataMapper.taskJsonMapper
        
        val config = configMapResponse.config
        val measurementConfig = config.measurementConfig
        val lastModifiedAt = config.lastModifiedAt
        val metaId = config.metaId
        val configId = config.configId
        val configHash = config.configHash
        val cohortId = config.cohortId
        val configData = config.configData
        
        // The measurement config JSON is the base object; task_config, tasks and
        // use_telephony_call_state are added to it below.
        val configJson = jsonBuilder.build(measurementConfig)
        
        val taskConfig = configData.taskConfig
        var taskConfigJson: JSONObject
        
        // If mapping any cross-task delay throws, the error is reported and task_config is stored
        // as an empty object rather than a partial one.
        try {
            taskConfigJson = JSONObject()
            val crossTaskDelaysJson = taskConfig.crossTaskDelays
                .map { configMapper.delayedTriggersToJson(it) }
            val crossTaskDelaysArray = JSONArray()
            for (delayJson in crossTaskDelaysJson) {
                crossTaskDelaysArray.put(delayJson)
            }
            taskConfigJson.put("cross_task_delays", crossTaskDelaysArray)
        } catch (e: Exception) {
            crashReporter.report(e)
            taskConfigJson = JSONObject()
        }
        
        configJson.put("task_config", taskConfigJson)
        
        var tasksJsonArray: JSONArray
        
        // A JSONException from any task is reported and the tasks array is replaced by an empty
        // one.
        try {
            tasksJsonArray = JSONArray()
            for (task in configData.tasks) {
                val taskJson = taskJsonMapper.taskToJson(task)
                tasksJsonArray.put(taskJson)
            }
        } catch (e: JSONException) {
            taskJsonMapper.getCrashReporter().report(e)
            tasksJsonArray = JSONArray()
            // This path writes the same envelope as the normal one but with no tasks, then
            // returns; currentConfig still takes the full config with its tasks.
            configJson.put("tasks", tasksJsonArray)
            
            configJson.put("use_telephony_call_state", configData.useTelephonyCallState)
            
            val contentJson = JSONObject().apply {
                put("lastModifiedAt", lastModifiedAt)
                put("metaId", metaId)
                put("config_id", configId)
                put("config_hash", configHash)
                put("cohort_id", cohortId)
                put("config", configJson)
            }
            
            val finalJson = JSONObject().apply {
                put("content", contentJson)
            }
            
            val jsonString = finalJson.toString()
            if (jsonString.isNotEmpty()) {
                currentConfig = configMapResponse.config
                getPreferences().putString("sdk_config_json-back", jsonString)
            }
            return
        }
        
        configJson.put("tasks", tasksJsonArray)
        configJson.put("use_telephony_call_state", configData.useTelephonyCallState)
        
        val contentJson = JSONObject().apply {
            put("lastModifiedAt", lastModifiedAt)
            put("metaId", metaId)
            put("config_id", configId)
            put("config_hash", configHash)
            put("cohort_id", cohortId)
            put("config", configJson)
        }
        
        // Stored shape: {"content": {lastModifiedAt, metaId, config_id, config_hash, cohort_id,
        // config}}, with the measurement fields inside config.
        val finalJson = JSONObject().apply {
            put("content", contentJson)
        }
        
        val jsonString = finalJson.toString()
        if (jsonString.isNotEmpty()) {
            // Memory and store are only updated together, after the whole JSON string is built.
            currentConfig = configMapResponse.config
            getPreferences().putString("sdk_config_json-back", jsonString)
        }
    }
    
    override fun isSdkEnabled(): Boolean {
        return getPreferences().getBoolean("sdk_enabled", true)
    }
    
    override fun hasValidConfig(): Boolean {
        // All three must hold; the default config fails the first two, and a config whose task
        // list equals DefaultTasks.tasks fails the third.
        return currentConfig.lastModifiedAt.isNotEmpty() && 
               currentConfig.configId != -1 && 
               currentConfig.configData.tasks != DefaultTasks.tasks
    }
    
    /**
     * Fetched from the service locator on every call rather than held in a field.
     */
    fun getPreferences(): KeyValueRepository {
        return serviceLocator.keyValueRepository()
    }
}
