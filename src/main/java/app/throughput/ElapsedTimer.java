/*
 * TimedItem whose elapsed time is the milliseconds since its owning ThroughputTest's startTime,
 * read afresh on each call.
 */
package app.throughput;

import reporting.ItemConfig;

import monitoring.TimedItem;

public class ElapsedTimer extends TimedItem {
    public final ThroughputTest owner;

    public ElapsedTimer(ThroughputTest speedTest, ItemConfig config) {
        super(config);
        this.owner = speedTest;
    }

    @Override
    public long getElapsedTime() {
        return ThroughputTest.getElapsedTime(this.owner);
    }
}
