/*
 * Continuation that copies a finished task's outcome into a TaskCompletionSource. A successful
 * result becomes the source's result, and otherwise the task's exception is set on it. The type
 * value picks a branch, but every type value leads to the same steps.
 */
package crash.reporting;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class TaskResultForwarder implements Continuation {
    public final int type;
    public final TaskCompletionSource source;

    public TaskResultForwarder(TaskCompletionSource taskCompletionSource, int type) {
        this.type = type;
        this.source = taskCompletionSource;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.type) {
            case 0:
                // The trySet calls leave a source that is already complete unchanged instead of
                // throwing.
                if (task.isSuccessful()) {
                    source.trySetResult(task.getResult());
                    return null;
                }
                Exception exception = task.getException();
                // A failed task is expected to carry an exception, and a null one throws here.
                Objects.requireNonNull(exception);
                source.trySetException(exception);
                return null;
            default:
                if (task.isSuccessful()) {
                    source.trySetResult(task.getResult());
                    return null;
                }
                Exception exception2 = task.getException();
                Objects.requireNonNull(exception2);
                source.trySetException(exception2);
                return null;
        }
    }
}
