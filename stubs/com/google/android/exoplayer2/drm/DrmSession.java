// Stand-in for ExoPlayer's drm.DrmSession: an open DRM session for protected media.
package com.google.android.exoplayer2.drm;

public interface DrmSession {
}
