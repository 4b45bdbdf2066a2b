package app.task;

/**
 * Lifecycle callbacks for a Task2: scheduled, executed with an outcome, or cancelled.
 */
public interface TaskCallback
{
    void onTaskScheduled(Task2 task);

    void onTaskExecuted(Task2 task, boolean successful);

    void onTaskCancelled(Task2 task);

    void start(Task2 task);

    void stop(Task2 task);

    void schedule(Task2 task);

    final class TaskCallbackDefaults
    {

        // Bit 2 of the mask marks "successful" as omitted, which then defaults to false.
        public static void callWithDefaults(TaskCallback self, Task2 task, boolean successful, int $mask, Object o)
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
