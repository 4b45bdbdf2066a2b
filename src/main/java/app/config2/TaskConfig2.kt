package app.config2

/**
 * One task of the SDK config: its id and, when it has its own, the measurement settings it runs
 * with instead of the global ones, and its schedule.
 */
data class TaskConfig2(
    val taskId: String,
    val config: MeasurementConfig? = null,
    val schedule: ScheduleConfig? = null,
)
