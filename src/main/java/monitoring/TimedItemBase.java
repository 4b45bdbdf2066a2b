/*
 * Holds its log in a public final field set once; getElapsedTime is left to subclasses, which
 * decide when their clock starts.
 */
package monitoring;

import reporting.ItemConfig;

/**
 * A clock tied to one event log: subclasses say how many milliseconds have passed since their
 * measurement started, the time base of the log's entries.
 */
public abstract class TimedItemBase {

    public final ItemConfig log;

    public TimedItemBase(ItemConfig log) {
        this.log = log;
    }

    public abstract long getElapsedTime();
}
