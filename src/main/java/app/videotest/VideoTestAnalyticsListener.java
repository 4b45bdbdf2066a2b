/*
 * Receives ExoPlayer analytics callbacks and turns a chosen subset into named events on the
 * VideoTest reporter given at construction. Most reporting callbacks follow one path: require a
 * non-null reporter and collect EventHolder.EventItem values into a fresh list. They then hand the
 * list, one final item, the reporter and the EventTime to EventListBuilder.addAllEvents, and call
 * reportEvent with the event name. Playing state and video size skip the list and go straight to
 * setPlaying and setVideoSize. Many other callbacks are forwarded to AnalyticsListenerDefaults
 * with this listener as first argument, and the rest report nothing.
 */
package app.videotest;

import android.annotation.SuppressLint;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;

import com.raltatia.sdk.common.measurements.videotest.VideoTest;

import analytics.AnalyticsListenerDefaults;

import reporting.EventHolder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The only state is the reporter reference, so no value carries over from one callback to the next
 * and each event is built from its own arguments alone.
 */
public class VideoTestAnalyticsListener implements AnalyticsListener, Serializable {

    /**
     * Target of every reported event; it is public and not final, so it can be replaced after
     * construction, and most reporting callbacks copy it into a local once before using it.
     */
    public VideoTest reporter;

    public VideoTestAnalyticsListener(VideoTest videoTest) {
        this.reporter = videoTest;
    }

    @Override
    public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Forwarded to AnalyticsListenerDefaults together with this listener, like the other load,
        // codec, metadata and transition callbacks further down; nothing is reported from here
        // directly.
        AnalyticsListenerDefaults.onLoadStarted(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onAudioEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
        new StringBuilder().append("onAudioEnabled() called with: eventTime = [").append(eventTime).append("], counters = [").append(decoderCounters).append("]");
    }

    @Override
    public void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {
        new StringBuilder().append("onSkipSilenceEnabledChanged() called with: eventTime = [").append(eventTime).append("], skipSilenceEnabled = [").append(skipSilenceEnabled).append("]");
    }

    @Override
    public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded,
                                    long bitrateEstimate) {
        long realtimeMs = eventTime.realtimeMs;
        VideoTest videoTest = this.reporter;
        // With a null reporter this throws NullPointerException before any item is built; the
        // other reporting callbacks keep the same check in the same place.
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        // Load time and byte count are added here and the bitrate goes through addAllEvents; e.g.
        // (1200 ms, 500000 bytes, 3333333 bps) is reported as TOTAL_LOAD_TIME_MS 1200,
        // TOTAL_BYTES_LOADED 500000 and BITRATE_ESTIMATE 3333333 under BANDWIDTH_ESTIMATE.
        items.add(new EventHolder.EventItem("TOTAL_LOAD_TIME_MS", Integer.valueOf(totalLoadTimeMs)));
        items.add(new EventHolder.EventItem("TOTAL_BYTES_LOADED", Long.valueOf(totalBytesLoaded)));
        // addAllEvents receives the list, the final item, the reporter and the event time, and the
        // list is reported only after that call returns.
        EventListBuilder.addAllEvents(items, new EventHolder.EventItem("BITRATE_ESTIMATE", bitrateEstimate), videoTest, eventTime);
        videoTest.reportEvent("BANDWIDTH_ESTIMATE", items);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        long realtimeMs = eventTime.realtimeMs;
        // Bypasses the event list and hands the flag and event time to setPlaying; there is no
        // explicit null check here, so a null reporter fails at this call instead.
        reporter.setPlaying(isPlaying, eventTime);
    }

    @Override
    public void onLoadingChanged(EventTime eventTime, boolean isLoading) {
        long realtimeMs = eventTime.realtimeMs;
        VideoTest videoTest = this.reporter;
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        // LOADING_CHANGED is sent only when the player invokes this method; onIsLoadingChanged is
        // forwarded to AnalyticsListenerDefaults rather than reported here.
        EventListBuilder.addAllEvents(items, new EventHolder.EventItem("IS_LOADING", isLoading), videoTest, eventTime);
        videoTest.reportEvent("LOADING_CHANGED", items);
    }

    @Override
    public void onTimelineChanged(EventTime eventTime, int reason) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onMetadata(EventTime eventTime, Metadata metadata) {
        long realtimeMs = eventTime.realtimeMs;
        metadata.toString();
    }

    @Override
    public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        new StringBuilder("onTracksChanged() called with: eventTime = [").append(eventTime.realtimeMs).append("], trackGroups = [").append(trackGroups).append("], trackSelections = [").append(trackSelections).append("]");
    }

    @Override
    public void onDecoderEnabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
        new StringBuilder("onDecoderEnabled() called with: eventTime = [").append(eventTime.realtimeMs).append("], trackType = [").append(trackType).append("], decoderCounters = [").append(decoderCounters).append("]");
    }

    @Override
    public void onPlayerReleased(EventTime eventTime) {
        // Forwarded with this listener; no reporter call is made when the player is released.
        AnalyticsListenerDefaults.onPlayerReleased(this, eventTime);
    }

    @Override
    public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
        new StringBuilder().append("onPlayWhenReadyChanged() called with: eventTime = [").append(eventTime).append("], playWhenReady = [").append(playWhenReady).append("], reason = [").append(reason).append("]");
    }

    @Override
    public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
        AnalyticsListenerDefaults.onIsLoadingChanged(this, eventTime, isLoading);
    }

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        new StringBuilder().append("onPlaybackStateChanged() called with: eventTime = [").append(eventTime).append("], state = [").append(state).append("]");

        // The state code goes under STATE in PLAYBACK_STATE_CHANGED; onPlayerStateChanged reports
        // the same key under a different event name, so a consumer may see both for one change.
        VideoTest videoTest = reporter;
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();

        EventListBuilder.addAllEvents(items, new EventHolder.EventItem("STATE", state), videoTest, eventTime);
        videoTest.reportEvent("PLAYBACK_STATE_CHANGED", items);
    }

    @Override
    public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
        new StringBuilder("onPlaybackParametersChanged() called with: eventTime = [").append(eventTime.realtimeMs).append("], playbackParameters = [").append(playbackParameters).append("]");
    }

    @Override
    public void onRepeatModeChanged(EventTime eventTime, int repeatMode) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean wasCanceled) {
        AnalyticsListenerDefaults.onLoadError(this, eventTime, loadEventInfo, mediaLoadData, iOException, wasCanceled);
    }

    @Override
    public void onPositionDiscontinuity(EventTime eventTime, int reason) {
        long realtimeMs = eventTime.realtimeMs;
        VideoTest videoTest = reporter;
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        // Only the int reason is reported, under REASON in POSITION_DISCONTINUITY; the overload
        // carrying old and new positions is forwarded to AnalyticsListenerDefaults instead.
        EventListBuilder.addAllEvents(items, new EventHolder.EventItem("REASON", reason), videoTest, eventTime);
        videoTest.reportEvent("POSITION_DISCONTINUITY", items);
    }

    @Override
    public void onSeekStarted(EventTime eventTime) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onSeekProcessed(EventTime eventTime) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {
        new StringBuilder("onAudioAttributesChanged() called with: eventTime = [").append(eventTime.realtimeMs).append("], audioAttributes = [").append(audioAttributes).append("]");
    }

    @Override
    public void onVolumeChanged(EventTime eventTime, float volume) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onAudioCodecError(EventTime eventTime, Exception exception) {
        AnalyticsListenerDefaults.onAudioCodecError(this, eventTime, exception);
    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        AnalyticsListenerDefaults.onAudioDecoderInitialized(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
        AnalyticsListenerDefaults.onAudioDecoderReleased(this, eventTime, decoderName);
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListenerDefaults.onAudioInputFormatChanged(this, eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {
        AnalyticsListenerDefaults.onAudioSessionIdChanged(this, eventTime, audioSessionId);
    }

    @Override
    public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
        AnalyticsListenerDefaults.onAudioSinkError(this, eventTime, audioSinkError);
    }

    @Override
    public void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands commands) {
        AnalyticsListenerDefaults.onAvailableCommandsChanged(this, eventTime, commands);
    }

    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.onDownstreamFormatChanged(this, eventTime, mediaLoadData);
    }

    @Override
    public void onDrmKeysLoaded(EventTime eventTime) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onDrmKeysRemoved(EventTime eventTime) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onDrmKeysRestored(EventTime eventTime) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onDrmSessionManagerError(EventTime eventTime, Exception error) {
        new StringBuilder("onDrmSessionManagerError() called with: eventTime = [").append(eventTime.realtimeMs).append("], error = [").append(error).append("]");
    }

    @Override
    public void onDrmSessionReleased(EventTime eventTime) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onEvents(Player player, AnalyticsListener.Events events) {
        AnalyticsListenerDefaults.onEvents(this, player, events);
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.onLoadCompleted(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {
        // The overload with a state is forwarded, while the one-argument version above reports
        // nothing.
        AnalyticsListenerDefaults.onDrmSessionAcquired(this, eventTime, state);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {
        AnalyticsListenerDefaults.onMaxSeekToPreviousPositionChanged(this, eventTime, maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
        AnalyticsListenerDefaults.onMediaItemTransition(this, eventTime, mediaItem, reason);
    }

    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.onLoadCanceled(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListenerDefaults.onMediaMetadataChanged(this, eventTime, mediaMetadata);
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
        new StringBuilder("onPlayerError() called with: eventTime = [").append(eventTime.realtimeMs).append("], error = [").append(error).append("]");
        VideoTest videoTest = reporter;
        // errorCode is read before the reporter check, so a null error fails here first; the code
        // is then reported as ERROR_TYPE in VIDEO_ERROR_DETAIL.
        int errorType = error.errorCode;
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        EventListBuilder.addAllEvents(items, new EventHolder.EventItem("ERROR_TYPE", errorType), videoTest, eventTime);
        videoTest.reportEvent("VIDEO_ERROR_DETAIL", items);
    }

    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        long realtimeMs = eventTime.realtimeMs;
        VideoTest videoTest = this.reporter;
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        // playWhenReady is not reported; only playbackState goes under STATE, as
        // PLAYER_STATE_CHANGED.
        EventListBuilder.addAllEvents(items, new EventHolder.EventItem("STATE", playbackState), videoTest, eventTime);
        videoTest.reportEvent("PLAYER_STATE_CHANGED", items);
    }

    @Override
    public void onPlaylistMetadataChanged(EventTime eventTime, MediaMetadata playlistMetadata) {
        AnalyticsListenerDefaults.onPlaylistMetadataChanged(this, eventTime, playlistMetadata);
    }

    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int oldReason) {
        // Forwarded rather than reported; the int-reason overload above is the one that emits
        // POSITION_DISCONTINUITY.
        AnalyticsListenerDefaults.onPositionDiscontinuity(this, eventTime, oldPosition, newPosition, oldReason);
    }

    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
        AnalyticsListenerDefaults.onRenderedFirstFrame(this, eventTime, output, renderTimeMs);
    }

    @Override
    public void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {
        AnalyticsListenerDefaults.onSeekBackIncrementChanged(this, eventTime, seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {
        AnalyticsListenerDefaults.onSeekForwardIncrementChanged(this, eventTime, seekForwardIncrementMs);
    }

    @Override
    public void onTracksInfoChanged(AnalyticsListener.EventTime eventTime, TracksInfo tracksInfo) {
        AnalyticsListenerDefaults.onTracksInfoChanged(this, eventTime, tracksInfo);
    }

    @Override
    public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.onUpstreamDiscarded(this, eventTime, mediaLoadData);
    }

    @Override
    public void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception videoCodecError) {
        AnalyticsListenerDefaults.onVideoCodecError(this, eventTime, videoCodecError);
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        AnalyticsListenerDefaults.onVideoDecoderInitialized(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
        AnalyticsListenerDefaults.onVideoDecoderReleased(this, eventTime, decoderName);
    }

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListenerDefaults.onVideoInputFormatChanged(this, eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        long realtimeMs = eventTime.realtimeMs;
        VideoTest videoTest = this.reporter;
        // Only width and height reach setVideoSize, and rotation and pixel ratio are dropped. No
        // null check precedes this call, and the VideoSize overload below is forwarded rather than
        // sent here.
        videoTest.setVideoSize(width, height);
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        AnalyticsListenerDefaults.onVideoSizeChanged(this, eventTime, videoSize);
    }

    @Override
    public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
        new StringBuilder().append("onVideoFrameProcessingOffset() called with: eventTime = [").append(eventTime).append("], totalProcessingOffsetUs = [").append(totalProcessingOffsetUs).append("], frameCount = [").append(frameCount).append("]");
        VideoTest videoTest = this.reporter;
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        // The offset item is added directly and FRAME_COUNT goes through addAllEvents; e.g. 40000
        // us over 20 frames is reported as TOTAL_PROCESSING_OFFSET_US 40000 and FRAME_COUNT 20,
        // leaving any per-frame average to whoever reads the event.
        items.add(new EventHolder.EventItem("TOTAL_PROCESSING_OFFSET_US", Long.valueOf(totalProcessingOffsetUs)));
        EventListBuilder.addAllEvents(items, new EventHolder.EventItem("FRAME_COUNT", frameCount), videoTest, eventTime);
        videoTest.reportEvent("VIDEO_FRAME_PROCESSING_OFFSET", items);
    }

    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
        long realtimeMs = eventTime.realtimeMs;
        VideoTest videoTest = this.reporter;
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        // Only the dropped-frame count is reported; the elapsedMs span it was counted over is not,
        // so the event alone gives no rate.
        EventListBuilder.addAllEvents(items, new EventHolder.EventItem("DROPPED_FRAMES", droppedFrames), videoTest, eventTime);
        videoTest.reportEvent("DROPPED_VIDEO_FRAMES", items);
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializationDurationMs) {
        new StringBuilder().append("onVideoDecoderInitialized() called with: eventTime = [").append(eventTime).append("], decoderName = [").append(decoderName).append("], initializationDurationMs = [").append(initializationDurationMs).append("]");
        VideoTest videoTest = this.reporter;
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        // decoderName is added as given, and the duration goes through addAllEvents; the overload
        // that also carries an initialization timestamp is forwarded instead.
        items.add(new EventHolder.EventItem("DECODER_NAME", decoderName));
        EventListBuilder.addAllEvents(items, new EventHolder.EventItem("INITIALIZATION_DURATION_MS", initializationDurationMs), videoTest, eventTime);
        videoTest.reportEvent("VIDEO_DECODER_INITIALIZED", items);
    }

    @Override
    public void onVideoDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
        new StringBuilder().append("onVideoDisabled() called with: eventTime = [").append(eventTime).append("], counters = [").append(decoderCounters).append("]");
    }

    @Override
    public void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
        new StringBuilder().append("onVideoEnabled() called with: eventTime = [").append(eventTime).append("], counters = [").append(decoderCounters).append("]");
    }

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format) {
        new StringBuilder().append("onVideoInputFormatChanged() called with: eventTime = [").append(eventTime).append("], format = [").append(format).append("]");
        VideoTest videoTest = this.reporter;
        Objects.requireNonNull(videoTest);
        ArrayList<EventHolder.EventItem> items = new ArrayList<>();
        // Unlike the other reporting callbacks this one skips addAllEvents and appends
        // getFormatItems and then getEventTimeItems, so in the ArrayList the format items come
        // first.
        items.addAll(videoTest.getFormatItems(format));
        items.addAll(videoTest.getEventTimeItems(eventTime));
        videoTest.reportEvent("VIDEO_INPUT_FORMAT_CHANGED", items);
    }

    @Override
    public void onDecoderDisabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
        new StringBuilder("onDecoderDisabled() called with: eventTime = [").append(eventTime.realtimeMs).append("], trackType = [").append(trackType).append("], decoderCounters = [").append(decoderCounters).append("]");
    }

    @Override
    public void onDecoderInitialized(AnalyticsListener.EventTime eventTime, int decoderType, String decoderName, long initializationDurationMs) {
        long realtimeMs = eventTime.realtimeMs;
        // Only decoder type 2 is reported, as DECODER_INITIALIZED with name and duration; any
        // other type returns without touching the reporter, so no null check runs for it either.
        if (decoderType == 2) {
            VideoTest videoTest = this.reporter;
            Objects.requireNonNull(videoTest);
            ArrayList<EventHolder.EventItem> items = new ArrayList<>();
            items.add(new EventHolder.EventItem("DECODER_NAME", decoderName));
            EventListBuilder.addAllEvents(items, new EventHolder.EventItem("INITIALIZATION_DURATION_MS", initializationDurationMs), videoTest, eventTime);
            videoTest.reportEvent("DECODER_INITIALIZED", items);
        }
    }

    @Override
    public void onDecoderInputFormatChanged(AnalyticsListener.EventTime eventTime, int trackType, Format format) {
        new StringBuilder("onDecoderInputFormatChanged() called with: eventTime = [").append(eventTime.realtimeMs).append("], trackType = [").append(trackType).append("], format = [").append(format).append("]");
        // The same filter on track type 2 applies here; the list is built like
        // onVideoInputFormatChanged, with format items before event-time items, under
        // DECODER_INPUT_FORMAT_CHANGED.
        if (trackType == 2) {
            VideoTest videoTest = this.reporter;
            Objects.requireNonNull(videoTest);
            ArrayList<EventHolder.EventItem> items = new ArrayList<>();
            items.addAll(videoTest.getFormatItems(format));
            items.addAll(videoTest.getEventTimeItems(eventTime));
            videoTest.reportEvent("DECODER_INPUT_FORMAT_CHANGED", items);
        }
    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializationDurationMs) {
        // Audio decoder initialization is not reported; only the video counterparts above send
        // events.
        new StringBuilder().append("onAudioDecoderInitialized() called with: eventTime = [").append(eventTime).append("], decoderName = [").append(decoderName).append("], initializationDurationMs = [").append(initializationDurationMs).append("]");
    }

    @Override
    public void onAudioDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
        new StringBuilder().append("onAudioDisabled() called with: eventTime = [").append(eventTime).append("], counters = [").append(decoderCounters).append("]");
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
        // Audio format changes and audio position updates send no event either; only the video
        // format callbacks reach the reporter.
        new StringBuilder().append("onAudioInputFormatChanged() called with: eventTime = [").append(eventTime).append("], format = [").append(format).append("]");
    }

    @Override
    public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long positionMs) {
        new StringBuilder().append("onAudioPositionAdvancing() called with: eventTime = [").append(eventTime).append("], playoutStartSystemTimeMs = [").append(positionMs).append("]");
    }
}
