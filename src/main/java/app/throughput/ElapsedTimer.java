package app.throughput;

import app.events.ItemConfig;

import app.metrics.TimedItem;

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
