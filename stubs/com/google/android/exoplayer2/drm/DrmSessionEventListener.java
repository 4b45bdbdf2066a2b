// Stand-in for ExoPlayer's drm.DrmSessionEventListener: only its EventDispatcher, which a session
// reports its events through.
package com.google.android.exoplayer2.drm;

public interface DrmSessionEventListener {

    final class EventDispatcher {
    }
}
