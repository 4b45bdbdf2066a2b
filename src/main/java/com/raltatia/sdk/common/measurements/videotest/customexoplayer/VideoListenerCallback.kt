/*
 * Adapts a plain no-argument function to VideoListener, running the function given at construction
 * each time the player reports its first rendered frame.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer

import com.google.android.exoplayer2.video.VideoListener

/**
 * The first-frame listener for players before 2.14.0, which report rendering through VideoListener.
 */
@Suppress("DEPRECATION")
class VideoListenerCallback(
    private val onRenderedFirstFrameCallback: () -> Unit
) : VideoListener {

    override fun onRenderedFirstFrame() {
        onRenderedFirstFrameCallback.invoke()
    }
}
