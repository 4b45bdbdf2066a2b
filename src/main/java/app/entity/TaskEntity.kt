package app.entity

/** A stored task: its id, name, when it runs next and how often it has run. */
data class TaskEntity(
    val id: Long,
    val name: String,
    val executionTime: Long,
    val runCount: Int,
)
