// Stand-in for ExoPlayer's Format: the description of one media track format (bitrate, size, codec).
package com.google.android.exoplayer2;

public final class Format {

    /** Value used where a numeric property is not known. */
    public static final int NO_VALUE = -1;

    public final String id;
    public final String sampleMimeType;
    public final String codecs;
    public final int bitrate;
    public final int width;
    public final int height;
    public final float frameRate;

    public Format(String id, String sampleMimeType, String codecs, int bitrate, int width, int height, float frameRate) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    @Override
    public String toString() {
        // Omits the label, container type, language and audio fields the library's toString
        // prints.
        return "Format(" + id + ", " + sampleMimeType + ", " + codecs + ", " + bitrate + ", [" + width + ", " + height + ", " + frameRate + "])";
    }
}
