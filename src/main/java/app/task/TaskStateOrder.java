package app.task;

import com.raltatia.sdk.domain.task.TaskAction;

/**
 * Gives all seven listed constants of TaskAction a case number from 1 to 7 for a switch.
 */
public final class TaskStateOrder
{
    public static final int[] $EnumSwitchMapping$0 = new int[TaskAction.values().length];

    static
    {
        // Any constant added to TaskAction later stays 0 and reaches only the default branch.
        $EnumSwitchMapping$0[TaskAction.WAITING_FOR_TRIGGERS.ordinal()] = 1;
        $EnumSwitchMapping$0[TaskAction.EXECUTE_IMMEDIATELY.ordinal()] = 2;
        $EnumSwitchMapping$0[TaskAction.EXECUTE_IMMEDIATELY_IGNORE_DELAY.ordinal()] = 3;
        $EnumSwitchMapping$0[TaskAction.EXECUTE_LATER.ordinal()] = 4;
        $EnumSwitchMapping$0[TaskAction.SCHEDULE.ordinal()] = 5;
        $EnumSwitchMapping$0[TaskAction.DO_NOT_HAVE_CONSENT.ordinal()] = 6;
        $EnumSwitchMapping$0[TaskAction.DO_NOTHING.ordinal()] = 7;
    }
}
