/*
 * Identifies one task by id, type and name, along with its execution time and run count.
 */
package app.config.model

data class TaskInfo(
    val id: Long,
    val type: String,
    val name: String,
    val executionTime: Long,
    val runCount: Int
)
