/*
 * Supplies the built-in task list as one shared object.
 */
package app.config.model

/**
 * The task list of the built-in config: no tasks until a config from the server names some.
 */
object DefaultTasks {
    val tasks: List<TaskDefinition> = emptyList()
}
