/*
 * Wraps a VideoTest as a Measurable, exposing the same test through a public final field.
 */
package app.videotest;

import app.talravan.Measurable;

import com.raltatia.sdk.common.measurements.videotest.VideoTest;

public class VideoTestHolder implements Measurable {

    public final VideoTest videoTest;

    public VideoTestHolder(VideoTest _videoTest) {
        videoTest = _videoTest;
    }
}
