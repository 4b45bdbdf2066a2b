// Stand-in for ExoPlayer's ExoPlaybackException: the player's own kind of playback failure.
package com.google.android.exoplayer2;

/**
 * Has no type field or factory methods, which the library's class has.
 */
public final class ExoPlaybackException extends PlaybackException {

    public ExoPlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
