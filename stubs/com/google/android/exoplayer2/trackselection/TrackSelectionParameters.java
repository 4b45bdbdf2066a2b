// Stand-in for ExoPlayer's TrackSelectionParameters: the constraints for track selection, passed to listeners.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionParameters {
}
