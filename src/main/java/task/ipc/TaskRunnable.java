/*
 * Runs a JobTask on the current thread, then passes the stored proxy to callback.dispatch. If the
 * task throws, dispatch is skipped.
 */
package task.ipc;

import android.os.Looper;

public final class TaskRunnable implements Runnable {
    public final ResourceHolder callback;
    public final ResourceHolder.Proxy proxy;
    public final JobTask task;

    public TaskRunnable(ResourceHolder callback, JobTask task, ResourceHolder.Proxy proxy) {
        this.callback = callback;
        this.task = task;
        this.proxy = proxy;
    }

    @Override
    public final void run() {
        // Ensure this thread has a Looper before running the task
        if (Looper.myLooper() == null) {
            // Looper.prepare throws if this thread already has a Looper, hence the null check
            // first.
            Looper.prepare();
        }
        this.task.run();
        this.callback.dispatch(this.proxy);
    }
}
