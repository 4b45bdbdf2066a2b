// Stand-in for ExoPlayer's LoadEventInfo: the details of one media load, passed to listeners.
package com.google.android.exoplayer2.source;

public final class LoadEventInfo {
}
