/*
 * Adapts a video test to TimedItem, passing the given config to the superclass unchanged.
 */
package app.videotest;

import com.raltatia.sdk.common.measurements.videotest.BaseVideoTest;

import reporting.ItemConfig;
import monitoring.TimedItem;

public class TimedVideoTestTask extends TimedItem {

    public final BaseVideoTest videoTest;

    public TimedVideoTestTask(BaseVideoTest _videoTest, ItemConfig config) {
        super(config);
        videoTest = _videoTest;
    }

    @Override
    public long getElapsedTime() {
        // Elapsed time is asked of the test on every call; nothing is cached here.
        return videoTest.testTimeMs();
    }
}
