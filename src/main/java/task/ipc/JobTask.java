/*
 * A single no-argument unit of work, which TaskRunnable runs before it dispatches.
 */
package task.ipc;

public interface JobTask {
    void run();
}
