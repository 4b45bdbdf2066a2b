// Stand-in for ExoPlayer's drm.DefaultDrmSessionManager: tracks its prepare calls, its playback
// looper and the sessions acquired ahead of playback. The stand-in plays clear media only: its
// formats carry no DRM init data, so (as in the library for such a format) no session is opened.
package com.google.android.exoplayer2.drm;

import android.os.Looper;

import com.google.android.exoplayer2.Format;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DefaultDrmSessionManager {
    public int prepareCallsCount;
    public Looper playbackLooper;
    public final Set<PreacquiredSessionReference> preacquiredSessionReferences = ConcurrentHashMap.newKeySet();

    public DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher,
            Format format, boolean shouldReleasePreacquiredSessionsBeforeRetrying) {
        // Ignores all four arguments and never opens a session, even for a format carrying DRM
        // init data, where the library would open one.
        return null;
    }

    /** A session acquired for a format before playback needs it. */
    public static final class PreacquiredSessionReference {
        public final DefaultDrmSessionManager this$0;
        public final DrmSessionEventListener.EventDispatcher eventDispatcher;
        public DrmSession session;
        public boolean isReleased;

        public PreacquiredSessionReference(DefaultDrmSessionManager manager, DrmSessionEventListener.EventDispatcher eventDispatcher) {
            this.this$0 = manager;
            this.eventDispatcher = eventDispatcher;
        }
    }
}
