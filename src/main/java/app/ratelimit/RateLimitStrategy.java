/*
 * An abstract rate-limit policy whose four operations each take a Schedule. normalize and
 * tryAcquire return a Schedule as their result.
 */
package app.ratelimit;

public abstract class RateLimitStrategy {
  public abstract boolean canTryAcquire(Schedule schedule);

  public abstract boolean isFull(Schedule schedule);

  public abstract Schedule normalize(Schedule schedule);

  public abstract Schedule tryAcquire(Schedule schedule, int count, long time);

}
