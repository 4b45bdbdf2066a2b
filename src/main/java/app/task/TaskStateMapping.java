package app.task;

import com.raltatia.sdk.domain.task.a_2;

/**
 * Gives each listed constant of a_2 a case number for a switch, keyed by the constant's ordinal.
 */
public final class TaskStateMapping
{
    public static final int[] $EnumSwitchMapping$0 = new int[a_2.values().length];

    static
    {
        // Constants not listed keep the array default 0, which matches no case and falls to the
        // default branch.
        $EnumSwitchMapping$0[a_2.EXECUTE_IMMEDIATELY.ordinal()] = 1;
        $EnumSwitchMapping$0[a_2.EXECUTE_IMMEDIATELY_IGNORE_DELAY.ordinal()] = 2;
    }
}
