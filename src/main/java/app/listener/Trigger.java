package app.listener;

/**
 * A condition a task waits for: the task may run only while all its triggers match.
 */
public interface Trigger {

    /** Whether the condition holds now. */
    boolean matches();

    /** The kind of condition, for log lines. */
    String getType();
}
