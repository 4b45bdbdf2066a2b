/*
 * Every event names its task by id, and job events also name the job. Only state and location may
 * be null, and onAllCleared carries no id.
 */
package sdk

/** Events about tasks and their jobs, as the SDK service reports them. */
interface TaskCallback {
    fun onTaskCancelled(taskId: String)
    fun onJobFailed(taskId: String, jobId: String, error: String)
    fun onTaskUpdated(taskId: String, state: String?)
    fun onJobUpdated(taskId: String, jobId: String, state: String?)
    fun onAllCleared()
    fun onJobFinished(taskId: String, jobId: String, location: String?)
    fun onStart(taskId: String)
}
