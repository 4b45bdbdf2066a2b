/*
 * Supplies the shared JSON handling that the result mappers here build on. Encode writes the six
 * common task fields, and subclasses extend that object. parseTaskResult reads those fields back
 * into a plain TaskResult, whose values subclasses copy into their own result types.
 */
package app.result.json

import app.job.JobResult
import org.json.JSONObject

abstract class TaskResultMapper<T : JobResult> : Mapper<T, JSONObject> {

    override fun encode(input: T): JSONObject {
        val json = JSONObject()
        json.put("id", input.id)
        json.put("task_id", input.taskId)
        json.put("task_name", input.taskName)
        json.put("data_endpoint", input.dataEndpoint)
        json.put("time_of_result", input.timeOfResult)
        json.put("job_type", input.jobType)
        return json
    }

    fun parseTaskResult(input: JSONObject): TaskResult {
        // id, task_id and task_name are required and throw JSONException if absent; job_type and
        // data_endpoint default to an empty string, and time_of_result defaults to 0.
        return TaskResult(
            input.getLong("id"),
            input.getLong("task_id"),
            input.getString("task_name"),
            input.optString("job_type", ""),
            input.optString("data_endpoint", ""),
            input.optLong("time_of_result"),
        )
    }

    class TaskResult(
        override val id: Long,
        override val taskId: Long,
        override val taskName: String,
        override val jobType: String,
        override val dataEndpoint: String,
        override val timeOfResult: Long,
    ) : JobResult() {
        // Only the common fields are held here, so there is nothing extra to write.
        override fun writeExtras(jsonObject: JSONObject) = Unit
    }
}
