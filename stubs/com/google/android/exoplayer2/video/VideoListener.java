// Stand-in for ExoPlayer's VideoListener (deprecated in 2.14): video rendering callbacks of the player.
package com.google.android.exoplayer2.video;

public interface VideoListener {

    /** Called when a frame is rendered for the first time since the surface was set or the media changed. */
    default void onRenderedFirstFrame() {
    }
}
