package app.config.model

/**
 * One task of the SDK config: its id and, when it has its own, the measurement settings it runs
 * with instead of the global ones, and its schedule; the kind of measurement it runs ([type]),
 * the name of the endpoint its results are sent to, and the triggers (TriggerType names) that
 * must all hold before it runs.
 */
data class TaskDefinition(
    val taskId: String,
    val config: MeasurementConfig? = null,
    val schedule: ScheduleConfig? = null,
    val type: String = "",
    val dataEndpoint: String = "",
    val triggers: List<String> = emptyList(),
)
