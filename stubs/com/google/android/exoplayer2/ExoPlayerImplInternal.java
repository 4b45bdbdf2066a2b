// Stand-in for ExoPlayer's ExoPlayerImplInternal: the playback-thread side of the player; delivers
// player messages to their targets and describes playback-info updates for the player.
package com.google.android.exoplayer2;

public final class ExoPlayerImplInternal {

    public void deliverMessage(PlayerMessage message) throws ExoPlaybackException {
        try {
            message.getTarget().handleMessage(message.getType(), message.getPayload());
        } finally {
            // No cancel check here, unlike the library, which skips canceled messages.
            message.markAsProcessed();
        }
    }

    /** What changed on the playback thread since the last update. */
    public static final class PlaybackInfoUpdate {
        public PlaybackInfo playbackInfo;
        public int operationAcks;
        public boolean positionDiscontinuity;
        public int discontinuityReason;
        public boolean hasPlayWhenReadyChangeReason;
        public int playWhenReadyChangeReason;

        public PlaybackInfoUpdate(PlaybackInfo playbackInfo) {
            this.playbackInfo = playbackInfo;
        }
    }
}
