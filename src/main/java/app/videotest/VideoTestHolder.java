package app.videotest;

import app.talravan.Measurable;

import com.raltatia.sdk.common.measurements.videotest.e_2;

/**
 * Holds a video test so it can be passed where a Measurable is expected.
 */
public class VideoTestHolder implements Measurable {

    public final e_2 videoTest;

    public VideoTestHolder(e_2 _videoTest) {
        videoTest = _videoTest;
    }
}
