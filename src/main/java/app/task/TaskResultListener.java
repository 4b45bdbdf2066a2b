package app.task;

import app.job.JobResult;

/**
 * Completion and failure name the task by string rather than Task, and both still carry a
 * successful flag.
 */
public interface TaskResultListener
{
    void onTaskAdded(String objectId, Task source);

    void onTaskProgress(String objectId, Task task, JobResult result);

    void onTaskCompleted(String objectId, String taskName, JobResult result, boolean successful);

    void onTaskFailed(String objectId, String taskName, JobResult result, boolean successful);

    void onTaskRemoved(String id, Task source);

    void onTaskMessage(String taskName, String message, Task currentTask, String currentObjectId);
}
