// Stand-in for ExoPlayer's TrackGroupArray: the track groups exposed by the media, passed to listeners.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
