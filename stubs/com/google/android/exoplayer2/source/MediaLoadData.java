// Stand-in for ExoPlayer's MediaLoadData: the kind of data one media load carries, passed to listeners.
package com.google.android.exoplayer2.source;

public final class MediaLoadData {
}
