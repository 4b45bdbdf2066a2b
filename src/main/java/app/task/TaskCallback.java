package app.task;

/**
 * Lifecycle callbacks for a Task: scheduled, executed with an outcome, or cancelled.
 */
public interface TaskCallback
{
    void onTaskScheduled(Task task);

    void onTaskExecuted(Task task, boolean successful);

    void onTaskCancelled(Task task);

    void start(Task task);

    void stop(Task task);

    void schedule(Task task);

    final class TaskCallbackDefaults
    {

        // Bit 2 of the mask marks "successful" as omitted, which then defaults to false.
        public static void callWithDefaults(TaskCallback self, Task task, boolean successful, int $mask, Object o)
        {
            // Only bit 2 is checked, and the trailing Object argument is never read.
            if(($mask & 2) != 0)
            {
                successful = false;
            }

            self.onTaskExecuted(task, successful);
        }
    }
}
