package app.entity

/** A stored job result: its id, the job's name and when it was produced. */
data class JobResultEntity(
    val id: Long,
    val name: String,
    val time: Long,
)
