package app.throughput;

import app.events.ItemConfig;

import app.metrics.TimedItemBase;

public class DownloadTimer extends TimedItemBase {
    public final ThroughputTest owner;

    public DownloadTimer(ThroughputTest speedTest, ItemConfig config) {
        super(config);
        this.owner = speedTest;
    }

    @Override
    public long getValue() {
        return ThroughputTest.getElapsedTime(this.owner);
    }
}
