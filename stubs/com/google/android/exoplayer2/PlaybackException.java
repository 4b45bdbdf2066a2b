// Stand-in for ExoPlayer's PlaybackException: a playback failure with its error code.
package com.google.android.exoplayer2;

public class PlaybackException extends Exception {

    /** A network connection failed. */
    public static final int ERROR_CODE_IO_NETWORK_CONNECTION_FAILED = 2001;

    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + errorCode + ": " + getMessage();
    }
}
