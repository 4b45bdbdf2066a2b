/*
 * Turns the stored config document into an SdkConfig and writes single tasks back out.
 * SdkConfigJson.parseConfig reads the identity fields of "content". It passes the "config" object
 * to MeasurementConfigJson for the measurement sections, and reads the cross-task delays and the
 * tasks through the mappers held in configDataMapper. Any exception along the way becomes
 * ConfigResult.Failure. TaskJsonMapper reads and writes one task, using the same
 * MeasurementConfigJson for a task's own measurement settings.
 */
package app.config

import app.config.model.ConfigData
import app.config.model.ConfigResult
import app.config.model.ScheduleConfig
import app.config.model.SdkConfig
import app.config.model.TaskConfig
import app.config.model.TaskDefinition
import app.crashreport.CrashReporter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads and writes the stored SDK config document:
 * {"content": {lastModifiedAt, metaId, config_id, config_hash, cohort_id, config: {measurement
 * sections..., task_config: {cross_task_delays: [...]}, tasks: [...], use_telephony_call_state}}}.
 */
class SdkConfigJson(crashReporter: CrashReporter) {
    /**
     * One instance serves both the global measurement settings in parseConfig and every task's own
     * settings, because it is also handed to TaskJsonMapper.
     */
    val jsonBuilder = MeasurementConfigJson(crashReporter)

    /**
     * parseConfig reaches this ConfigMapper, built with 0 as its second argument, as
     * taskConfigMapper.crossTaskDelayMapper.
     */
    val configDataMapper = ConfigDataMapper(
        TaskConfigMapper(ConfigMapper(crashReporter, 0), crashReporter),
        TaskJsonMapper(jsonBuilder, crashReporter),
    )

    /** Parses a stored document; a document that does not parse gives a Failure. */
    fun parseConfig(json: String): ConfigResult = try {
        // getJSONObject throws when "content" or "config" is missing or is not an object, so such
        // a document ends as a Failure rather than as a partial config.
        val content = JSONObject(json).getJSONObject("content")
        val config = content.getJSONObject("config")
        // A missing task_config or cross_task_delays gives an empty list. An element that is not
        // an object makes getJSONObject throw, and that fails the whole parse.
        val crossTaskDelays = config.optJSONObject("task_config")?.optJSONArray("cross_task_delays")?.let { array ->
            (0 until array.length()).map {
                configDataMapper.taskConfigMapper.crossTaskDelayMapper.jsonToDelayedTriggers(array.getJSONObject(it))
            }
        } ?: emptyList()
        // A missing tasks array means no tasks. A single task without task_id fails the whole
        // document, because jsonToTask reads it with getString.
        val tasks = config.optJSONArray("tasks")?.let { array ->
            (0 until array.length()).map { configDataMapper.taskJsonMapper.jsonToTask(array.getJSONObject(it)) }
        } ?: emptyList()
        // The identity fields are read with getInt and getString, so each one is required.
        // use_telephony_call_state is optional and is true when absent.
        ConfigResult.Success(
            SdkConfig(
                configId = content.getInt("config_id"),
                lastModifiedAt = content.getString("lastModifiedAt"),
                metaId = content.getInt("metaId"),
                cohortId = content.getString("cohort_id"),
                configHash = content.getString("config_hash"),
                measurementConfig = jsonBuilder.parse(config),
                configData = ConfigData(
                    taskConfig = TaskConfig(crossTaskDelays),
                    tasks = tasks,
                    useTelephonyCallState = config.optBoolean("use_telephony_call_state", true),
                ),
            )
        )
    } catch (e: Exception) {
        // Catches every Exception, including those thrown by the mappers and by
        // MeasurementConfigJson.parse. Nothing is sent to the crash reporter here.
        ConfigResult.Failure(e)
    }
}

/** The mappers for the task part of the config. */
class ConfigDataMapper(
    val taskConfigMapper: TaskConfigMapper,
    val taskJsonMapper: TaskJsonMapper,
)

/** Maps the cross-task settings; failures go to [crashReporter]. */
class TaskConfigMapper(
    val crossTaskDelayMapper: ConfigMapper,
    val crashReporter: CrashReporter,
)

/**
 * Maps one task of the config: {"task_id", "type", "data_endpoint", "triggers", "config" and
 * "schedule" (each only when the task has its own)}.
 */
class TaskJsonMapper(
    private val measurementConfigJson: MeasurementConfigJson,
    private val crashReporter: CrashReporter,
) {
    fun getCrashReporter(): CrashReporter = crashReporter

    /**
     * Writes the keys that jsonToTask reads, so a task written here and read back keeps its
     * fields. config and schedule are left out when null, and jsonToTask then reads them back as
     * null.
     */
    fun taskToJson(task: TaskDefinition): JSONObject = JSONObject().apply {
        put("task_id", task.taskId)
        put("type", task.type)
        put("data_endpoint", task.dataEndpoint)
        put("triggers", JSONArray(task.triggers))
        task.config?.let { put("config", measurementConfigJson.build(it)) }
        task.schedule?.let {
            // Every schedule field is written, so reading the schedule back never falls to the
            // defaults in jsonToSchedule.
            put("schedule", JSONObject().put("initial_delay_in_ms", it.initialDelayInMillis)
                .put("repeat_period_in_ms", it.repeatPeriodInMillis).put("repeat_count", it.repeatCount)
                .put("backoff_enabled", it.backoffEnabled).put("manual_execution", it.manualExecution)
                .put("consent_required", it.consentRequired).put("schedule_type", it.scheduleType)
                .put("spacing_delay_in_ms", it.spacingDelayInMillis))
        }
    }

    /**
     * task_id is the only required key. A missing type or data_endpoint becomes an empty string
     * through optString, and a missing triggers array becomes an empty list.
     */
    fun jsonToTask(json: JSONObject): TaskDefinition = TaskDefinition(
        taskId = json.getString("task_id"),
        config = json.optJSONObject("config")?.let { measurementConfigJson.parse(it) },
        schedule = json.optJSONObject("schedule")?.let { jsonToSchedule(it, ScheduleConfig()) },
        type = json.optString("type"),
        dataEndpoint = json.optString("data_endpoint"),
        triggers = json.optJSONArray("triggers")?.let { array -> (0 until array.length()).map { array.getString(it) } }
            ?: emptyList(),
    )

    /**
     * Each missing key takes its value from def, and jsonToTask passes a ScheduleConfig built with
     * no arguments. For example, the schedule {"repeat_count": 3} keeps that config's other values
     * and sets only repeatCount to 3.
     */
    private fun jsonToSchedule(json: JSONObject, def: ScheduleConfig) = ScheduleConfig(
        initialDelayInMillis = json.optLong("initial_delay_in_ms", def.initialDelayInMillis),
        repeatPeriodInMillis = json.optLong("repeat_period_in_ms", def.repeatPeriodInMillis),
        repeatCount = json.optInt("repeat_count", def.repeatCount),
        backoffEnabled = json.optBoolean("backoff_enabled", def.backoffEnabled),
        manualExecution = json.optBoolean("manual_execution", def.manualExecution),
        consentRequired = json.optBoolean("consent_required", def.consentRequired),
        scheduleType = json.optString("schedule_type", def.scheduleType),
        spacingDelayInMillis = json.optLong("spacing_delay_in_ms", def.spacingDelayInMillis),
    )
}
