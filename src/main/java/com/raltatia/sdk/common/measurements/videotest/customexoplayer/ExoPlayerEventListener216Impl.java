/*
 * Receives ExoPlayer callbacks and forwards only buffering, ready and error events to the
 * VideoTest given at construction. The other callbacks either defer to the Player.Listener
 * defaults or do nothing. onPlayerStateChanged maps STATE_BUFFERING to onBuffering, and maps
 * STATE_READY to a one-time onStateReady step followed by onReady on every ready transition. Both
 * onPlayerError overloads record the error text and then call onError. mIsPlayerReady is the only
 * mutable state; it makes the first-ready hooks fire once per listener instance.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.raltatia.sdk.common.measurements.videotest.ConcreteVideoTest;
import com.raltatia.sdk.common.measurements.videotest.VideoTest;

import java.io.Serializable;
import java.util.List;

/**
 * This is the event listener implementation for {@link Player.Listener}.
 */
public class ExoPlayerEventListener216Impl implements Player.Listener, Serializable {
    private static final String TAG =
            ExoPlayerEventListener216Impl.class.getSimpleName();
    @SuppressWarnings("unused")
    private static final long serialVersionUID = 8390172846971245712L;

    /**
     * Target of every forwarded event. onStateReady also casts it to ConcreteVideoTest, so any
     * other VideoTest subtype throws ClassCastException on the first ready state.
     */
    private final VideoTest mVideoTest;
    /**
     * Set true on the first STATE_READY and never reset, so onPlayerReady and afterPlayerReady run
     * once per listener instance. A fresh listener is needed to get them again.
     */
    private boolean mIsPlayerReady = false;


    /**
     * No null check here, so a null videoTest only fails with a NullPointerException when the
     * first buffering, ready or error event is forwarded.
     */
    public ExoPlayerEventListener216Impl(VideoTest videoTest) {
        mVideoTest = videoTest;
    }

    /**
     * This and the other overrides that call Player.Listener.super just run the interface
     * defaults, so none of these events reach mVideoTest.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    public void onExperimentalOffloadSchedulingEnabledChanged(
            boolean offloadSchedulingEnabled) {
    }

    /**
     * Empty callbacks like this one leave state tracking to onPlayerStateChanged, which is the
     * only place that reacts to buffering and ready here.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    /**
     * Kept empty, so a play-when-ready change alone never notifies the test; only the
     * playbackState passed to onPlayerStateChanged matters.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition,
                                        Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        new StringBuilder()
                .append("onTimelineChanged() called with: timeline = [")
                .append(timeline)
                .append("], reason = [")
                .append(reason)
                .append("]");
    }

    @Override
    public void onTrackSelectionParametersChanged(
            TrackSelectionParameters parameters) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups,
                                TrackSelectionArray trackSelections) {
        new StringBuilder()
                .append("onTracksChanged() called with: trackGroups = [")
                .append(trackGroups)
                .append("], trackSelections = [")
                .append(trackSelections)
                .append("]");
    }

    @Override
    public void onTracksInfoChanged(TracksInfo tracksInfo) {
        Player.Listener.super.onTracksInfoChanged(tracksInfo);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        new StringBuilder()
                .append("onTimelineChanged() called with: timeline = [")
                .append(timeline)
                .append("], manifest = [")
                .append(manifest)
                .append("], reason = [")
                .append(reason)
                .append("]");
    }

    /**
     * Same handling as the PlaybackException overload below: the error text is recorded through
     * reportError before onError lets the test react to the failure.
     */
    public void onPlayerError(ExoPlaybackException error) {
        mVideoTest.reportError(error.toString());
        mVideoTest.onError();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        new StringBuilder()
                .append("onPlaybackParametersChanged() called with: playbackParameters = [")
                .append(playbackParameters)
                .append("]");
    }

    /**
     * playWhenReady is ignored. STATE_IDLE and STATE_ENDED match no case and fall through without
     * any call to the test.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // Called on every entry into buffering, including buffering that happens after the
                // player was already ready once.
                mVideoTest.onBuffering();
                break;
            case Player.STATE_READY:
                // The one-time hooks run before onReady, so on the first ready transition the test
                // sees onPlayerReady and afterPlayerReady before the per-transition onReady. Later
                // ready transitions only call onReady.
                onStateReady();
                mVideoTest.onReady();
                break;
        }
    }

    /**
     * Executes when the player is ready to execute something with it
     * This method will be executed only once during the player's lifetime
     */
    private void onStateReady() {
        // Guard that turns every STATE_READY after the first into a no-op for this method.
        if (mIsPlayerReady) {
            return;
        }
        mIsPlayerReady = true;
        // onPlayerReady runs before the ConcreteVideoTest-specific afterPlayerReady. The flag is
        // set first, so a re-entrant ready event during these calls returns at the guard.
        mVideoTest.onPlayerReady();
        ((ConcreteVideoTest) mVideoTest).afterPlayerReady();
    }

    /**
     * Uses error.toString(), so the recorded text is the exception's class and message rather than
     * a structured error code.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        mVideoTest.reportError(error.toString());
        mVideoTest.onError();
    }
}
