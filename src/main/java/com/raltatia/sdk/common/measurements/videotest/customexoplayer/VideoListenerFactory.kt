/*
 * Returns a first-frame listener that matches the host's ExoPlayer version: a VideoListener
 * wrapper before 2.14.0, otherwise a Player.Listener. The result is typed Any, so callers must
 * check which listener they got.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer

import com.google.android.exoplayer2.video.VideoListener

class VideoListenerFactory(val exoPlayerVersionChecker: ExoPlayerVersionChecker) {

    @Suppress("DEPRECATION")
    fun createVideoListener(onRenderedFirstFrameCallback: () -> Unit): Any {
        // An unreadable version comes back as 0, which counts as below 2014000, so the older
        // listener is chosen.
        return if (exoPlayerVersionChecker.isVersionBelow2014()) {
            // Prior to 2.14.0.
             wrapCallback(onRenderedFirstFrameCallback)
        } else {
            PlayerVideoEventListener214(onRenderedFirstFrameCallback)
        }
    }

    fun wrapCallback(
        onRenderedFirstFrameCallback: () -> Unit
    ): VideoListener {
        return VideoListenerCallback(onRenderedFirstFrameCallback)
    }

}
