package app.config.model

/**
 * The task part of the SDK config: cross-task settings, the tasks, and whether the telephony call
 * state is watched.
 */
data class ConfigData(
    val taskConfig: TaskConfig,
    val tasks: List<TaskDefinition>,
    val useTelephonyCallState: Boolean,
)
