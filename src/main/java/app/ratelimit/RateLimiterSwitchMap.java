package app.ratelimit;

public final class RateLimiterSwitchMap {
  /**
   * ROLLING_WINDOW maps to 1, FIXED_WINDOW to 2; other constants keep 0.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[WindowType.values().length];

  static {
    $EnumSwitchMapping$0[WindowType.ROLLING_WINDOW.ordinal()] = 1;
    $EnumSwitchMapping$0[WindowType.FIXED_WINDOW.ordinal()] = 2;
  }

}
