package app.task;

import app.job.JobResult;

/**
 * Completion and failure name the task by string rather than Task2, and both still carry a
 * successful flag.
 */
public interface TaskResultListener
{
    void onTaskAdded(String objectId, Task2 source);

    void onTaskProgress(String objectId, Task2 task, JobResult result);

    void onTaskCompleted(String objectId, String taskName, JobResult result, boolean successful);

    void onTaskFailed(String objectId, String taskName, JobResult result, boolean successful);

    void onTaskRemoved(String id, Task2 source);

    void onTaskMessage(String taskName, String message, Task2 currentTask, String currentObjectId);
}
