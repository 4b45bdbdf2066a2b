// Stand-in for ExoPlayer's Player: the player states and the listener interfaces a player calls back.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

/**
 * Only a handful of the library's methods are declared here: seeking, volume, tracks, timeline and
 * most state getters are absent. Commands and Events are empty, so nothing can be checked with
 * contains as on the library's classes.
 */
public interface Player {

    /** No media is prepared. */
    int STATE_IDLE = 1;
    /** The player is loading media and cannot play yet. */
    int STATE_BUFFERING = 2;
    /** The player can play from its current position. */
    int STATE_READY = 3;
    /** Playback has reached the end of the media. */
    int STATE_ENDED = 4;

    /** Adds a listener that the player calls back on its application thread. */
    void addListener(Listener listener);

    /** Sets the media to play, replacing any earlier media. */
    void setMediaItem(MediaItem mediaItem);

    /** Starts loading the media. */
    void prepare();

    /** Whether to play as soon as the player is ready. */
    void setPlayWhenReady(boolean playWhenReady);

    /** One of the STATE_ constants. */
    int getPlaybackState();

    /** The playback position, in ms. */
    long getCurrentPosition();

    /** Stops loading and playing; the media stays set. */
    void stop();

    /** Frees the player; it must not be used afterwards. */
    void release();

    /** The commands the player accepts at the moment. */
    final class Commands {
    }

    /** The set of events that happened in one player iteration. */
    final class Events {
    }

    /** A playback position: media index and position within it. */
    final class PositionInfo {
        /**
         * Only the item index and position are kept; the library's PositionInfo also carries
         * window and period uids, the period index, the content position and ad indices.
         */
        public final int mediaItemIndex;
        public final long positionMs;

        public PositionInfo(int mediaItemIndex, long positionMs) {
            this.mediaItemIndex = mediaItemIndex;
            this.positionMs = positionMs;
        }
    }

    /** Player state callbacks; every one is optional. */
    interface EventListener {

        default void onTimelineChanged(Timeline timeline, int reason) {
        }

        default void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onTracksInfoChanged(TracksInfo tracksInfo) {
        }

        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        default void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        }

        default void onIsLoadingChanged(boolean isLoading) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onAvailableCommandsChanged(Commands availableCommands) {
        }

        default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        default void onPlayerErrorChanged(PlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        }

        default void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        }

        default void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        }

        default void onSeekProcessed() {
        }

        default void onEvents(Player player, Events events) {
        }
    }

    /** All player callbacks, state and rendering alike; every one is optional. */
    interface Listener extends EventListener {

        default void onAudioSessionIdChanged(int audioSessionId) {
        }

        default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        }

        default void onVolumeChanged(float volume) {
        }

        default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        }

        default void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        }

        default void onDeviceVolumeChanged(int volume, boolean muted) {
        }

        default void onVideoSizeChanged(VideoSize videoSize) {
        }

        default void onSurfaceSizeChanged(int width, int height) {
        }

        default void onRenderedFirstFrame() {
        }

        default void onCues(List<Cue> cues) {
        }

        default void onMetadata(Metadata metadata) {
        }
    }
}
