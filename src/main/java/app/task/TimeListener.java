/*
 * Single-method callback that receives a long time value per tick.
 */
package app.task;

public interface TimeListener
{
    void onTick(long time);
}
