/*
 * Adds nothing to TimedItemBase; subclasses still implement getElapsedTime themselves.
 */
package monitoring;

import reporting.ItemConfig;

/**
 * A measurement clock tied to an event log; see {@link TimedItemBase}.
 */
public abstract class TimedItem extends TimedItemBase {

    public TimedItem(ItemConfig log) {
        super(log);
    }
}
