package app.task;

import com.raltatia.sdk.domain.task.TaskAction;

/**
 * Gives each listed constant of TaskAction a case number for a switch, keyed by the constant's ordinal.
 */
public final class TaskStateMapping
{
    public static final int[] $EnumSwitchMapping$0 = new int[TaskAction.values().length];

    static
    {
        // Constants not listed keep the array default 0, which matches no case and falls to the
        // default branch.
        $EnumSwitchMapping$0[TaskAction.EXECUTE_IMMEDIATELY.ordinal()] = 1;
        $EnumSwitchMapping$0[TaskAction.EXECUTE_IMMEDIATELY_IGNORE_DELAY.ordinal()] = 2;
    }
}
