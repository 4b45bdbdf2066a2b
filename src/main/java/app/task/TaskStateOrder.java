package app.task;

import com.raltatia.sdk.domain.task.a_2;

/**
 * Gives all seven listed constants of a_2 a case number from 1 to 7 for a switch.
 */
public final class TaskStateOrder
{
    public static final int[] $EnumSwitchMapping$0 = new int[a_2.values().length];

    static
    {
        // Any constant added to a_2 later stays 0 and reaches only the default branch.
        $EnumSwitchMapping$0[a_2.WAITING_FOR_TRIGGERS.ordinal()] = 1;
        $EnumSwitchMapping$0[a_2.EXECUTE_IMMEDIATELY.ordinal()] = 2;
        $EnumSwitchMapping$0[a_2.EXECUTE_IMMEDIATELY_IGNORE_DELAY.ordinal()] = 3;
        $EnumSwitchMapping$0[a_2.EXECUTE_LATER.ordinal()] = 4;
        $EnumSwitchMapping$0[a_2.SCHEDULE.ordinal()] = 5;
        $EnumSwitchMapping$0[a_2.DO_NOT_HAVE_CONSENT.ordinal()] = 6;
        $EnumSwitchMapping$0[a_2.DO_NOTHING.ordinal()] = 7;
    }
}
