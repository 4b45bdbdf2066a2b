/*
 * Adapts a video test to TimedItemBase, passing the given config to the superclass unchanged.
 */
package app.videotest;

import com.raltatia.sdk.common.measurements.videotest.BaseVideoTest;

import reporting.ItemConfig;
import monitoring.TimedItemBase;

public class TimedVideoTestSource extends TimedItemBase {

    public final BaseVideoTest videoTest;

    public TimedVideoTestSource(BaseVideoTest _videoTest, ItemConfig config) {
        super(config);
        videoTest = _videoTest;
    }

    @Override
    public long getElapsedTime() {
        // Elapsed time is asked of the test on every call; nothing is cached here.
        return videoTest.testTimeMs();
    }
}
