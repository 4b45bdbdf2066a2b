// Stand-in for ExoPlayer's Metadata: timed metadata found in the media, passed to listeners.
package com.google.android.exoplayer2.metadata;

public final class Metadata {
}
