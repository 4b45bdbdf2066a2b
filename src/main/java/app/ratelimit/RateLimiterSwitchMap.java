/*
 * A lookup table by ScheduleType ordinal: ROLLING_WINDOW maps to 1, FIXED_WINDOW maps to 2, and
 * any other type maps to 0.
 */
package app.ratelimit;

public final class RateLimiterSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[ScheduleType.values().length];

  static {
    $EnumSwitchMapping$0[ScheduleType.ROLLING_WINDOW.ordinal()] = 1;
    $EnumSwitchMapping$0[ScheduleType.FIXED_WINDOW.ordinal()] = 2;
  }

}
