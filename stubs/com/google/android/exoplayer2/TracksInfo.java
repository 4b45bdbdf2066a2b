// Stand-in for ExoPlayer's TracksInfo: the tracks of the current media, passed to listeners.
package com.google.android.exoplayer2;

public final class TracksInfo {
}
