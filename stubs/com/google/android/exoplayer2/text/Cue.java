// Stand-in for ExoPlayer's Cue: one subtitle cue, passed to listeners.
package com.google.android.exoplayer2.text;

public final class Cue {
}
