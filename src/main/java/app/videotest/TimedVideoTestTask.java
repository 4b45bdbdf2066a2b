package app.videotest;

import com.raltatia.sdk.common.measurements.videotest.e_2;

import reporting.ItemConfig;
import monitoring.TimedItem;

public class TimedVideoTestTask extends TimedItem {

    public final e_2 videoTest;

    public TimedVideoTestTask(e_2 _videoTest, ItemConfig config) {
        super(config);
        videoTest = _videoTest;
    }

    @Override
    public long getElapsedTime() {
        return videoTest.d();
    }
}
