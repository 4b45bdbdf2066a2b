// Stand-in for ExoPlayer's AudioAttributes: the audio usage and content type, passed to listeners.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
}
