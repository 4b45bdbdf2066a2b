// Stand-in for ExoPlayer's PlaybackParameters: the playback speed and pitch, passed to listeners.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }

    @Override
    public String toString() {
        // Prints full floats, where the library prints two decimals.
        return "PlaybackParameters(speed=" + speed + ", pitch=" + pitch + ")";
    }
}
