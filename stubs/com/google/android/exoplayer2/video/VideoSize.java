// Stand-in for ExoPlayer's VideoSize: the size of decoded video frames.
package com.google.android.exoplayer2.video;

/**
 * Holds the width, height, unapplied rotation and pixel aspect ratio of decoded frames; in this
 * stub two sizes are equal only if they are the same object, unlike ExoPlayer, which compares all
 * four fields.
 */
public final class VideoSize {

    public final int width;
    public final int height;
    public final int unappliedRotationDegrees;
    public final float pixelWidthHeightRatio;

    public VideoSize(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }

    public VideoSize(int width, int height) {
        this(width, height, 0, 1f);
    }
}
