// Stand-in for ExoPlayer's TrackSelectionArray: the selected tracks per renderer, passed to listeners.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
