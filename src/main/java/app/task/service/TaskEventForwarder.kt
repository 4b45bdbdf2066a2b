/*
 * Relays SDK task callbacks to one optional listener. The forwarder registers itself with the
 * given resource provider while it is being built. Each callback then passes its arguments
 * unchanged to the listener, if one is set. While no listener is assigned, every event is dropped
 * silently.
 */
package app.task.service

import app.resource.ResourceProvider
import sdk.TaskCallback

/**
 * Forwards task events received from the SDK service to the registered [listener].
 *
 * @param resourceProvider The data source for SDK service callbacks.
 * @property listener The current listener for task events.
 */
class TaskEventForwarder(resourceProvider: ResourceProvider<TaskCallback>) : TaskCallback,
    ResourceProvider.Listener {

    val serviceSource: ResourceProvider<TaskCallback> = resourceProvider

    /**
     * Registration runs during construction, before any listener can be assigned. Callbacks that
     * arrive that early reach a null listener and are discarded.
     */
    init {
        serviceSource.addListener(this)
    }
    /**
     * Assigning null or replacing this at any time only changes where later events go; nothing is
     * queued.
     */
    var listener: TaskEventListener? = null

    /**
     * Each override below calls the method of the same name here with the same arguments.
     */
    interface TaskEventListener {
        fun onTaskCancelled(taskId: String)
        fun onJobFailed(taskId: String, jobId: String, error: String)
        fun onTaskUpdated(taskId: String, state: String?)
        fun onJobUpdated(taskId: String, jobId: String, state: String?)
        fun onAllCleared()
        fun onJobFinished(taskId: String, jobId: String, location: String?)
        fun onStart(taskId: String)
    }

    /**
     * The `?: Unit` keeps the expression body typed as Unit when the listener is null.
     */
    override fun onTaskCancelled(taskId: String) = listener?.onTaskCancelled(taskId) ?: Unit

    /**
     * This uses a block body, but behaves the same as the expression-bodied overrides.
     */
    override fun onJobFailed(taskId: String, jobId: String, error: String) {
        listener?.onJobFailed(taskId, jobId, error)
    }

    override fun onTaskUpdated(taskId: String, state: String?) = listener?.onTaskUpdated(taskId, state) ?: Unit

    override fun onJobUpdated(taskId: String, jobId: String, state: String?) =
        listener?.onJobUpdated(taskId, jobId, state) ?: Unit

    override fun onAllCleared() = listener?.onAllCleared() ?: Unit

    override fun onJobFinished(taskId: String, jobId: String, location: String?) =
        listener?.onJobFinished(taskId, jobId, location) ?: Unit

    override fun onStart(taskId: String) = listener?.onStart(taskId) ?: Unit
}
