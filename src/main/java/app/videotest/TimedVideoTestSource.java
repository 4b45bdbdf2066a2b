package app.videotest;

import com.raltatia.sdk.common.measurements.videotest.e_2;

import reporting.ItemConfig;
import monitoring.TimedItemBase;

public class TimedVideoTestSource extends TimedItemBase {

    public final e_2 videoTest;

    public TimedVideoTestSource(e_2 _videoTest, ItemConfig config) {
        super(config);
        videoTest = _videoTest;
    }

    @Override
    public long getElapsedTime() {
        return videoTest.d();
    }
}
