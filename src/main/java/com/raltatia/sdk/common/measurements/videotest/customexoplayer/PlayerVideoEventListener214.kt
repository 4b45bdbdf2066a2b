/*
 * Passes the Player.Listener first-frame event straight to a plain callback supplied by the
 * caller.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer

import com.google.android.exoplayer2.Player

class PlayerVideoEventListener214(
    private val onRenderedFirstFrameCallback: () -> Unit
) : Player.Listener {

    override fun onRenderedFirstFrame() {
        onRenderedFirstFrameCallback.invoke()
    }
}
