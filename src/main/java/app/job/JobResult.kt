/*
 * Gives every job result one JSON shape. toFullJson writes the six shared fields under snake_case
 * keys, then calls the subclass's writeExtras on the same object, so any key a subclass reuses,
 * such as "id", replaces the shared value. sortKey lets a batch be ordered by timeOfResult, oldest
 * first when sorted ascending.
 */
package app.job

import org.json.JSONObject

/**
 * Base of every stored job result: the task it belongs to, where its data is sent and when it was
 * produced. Each result type writes its own fields with writeExtras.
 */
abstract class JobResult {
    abstract val id: Long
    abstract val taskId: Long
    abstract val taskName: String
    abstract val jobType: String
    abstract val dataEndpoint: String
    abstract val timeOfResult: Long

    /** Puts this result's own fields, beyond the common ones, into the given object. */
    abstract fun writeExtras(jsonObject: JSONObject)

    /** The common task fields, then this result's own fields from writeExtras, in one object. */
    fun toFullJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("task_id", taskId)
        put("task_name", taskName)
        put("data_endpoint", dataEndpoint)
        put("time_of_result", timeOfResult)
        put("job_type", jobType)
        writeExtras(this)
    }

    /** Results sent together are ordered by the time they were produced. */
    fun sortKey(): Long = timeOfResult
}
