/*
 * Mirrors each optional AnalyticsListener callback as a static method with the same parameters
 * plus the listener in front, so an implementation can forward its own arguments here unchanged.
 * The class holds no fields and no method reads its arguments, so nothing depends on which thread
 * calls or in what order.
 */
package analytics;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;

/**
 * The default bodies of {@link AnalyticsListener}'s optional callbacks, as static methods that take
 * the listener first. Every default of the listener ignores its event, so each of these does
 * nothing: a listener that hands a callback here reports nothing for it.
 */
public final class AnalyticsListenerDefaults {

    /**
     * Private and the only constructor, so the class serves only as a holder of static methods.
     */
    private AnalyticsListenerDefaults() {
    }

    /**
     * The load callbacks (started, completed, canceled, error) share LoadEventInfo and
     * MediaLoadData parameters, and none of them reads either.
     */
    public static void onLoadStarted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void onPlayerReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void onIsLoadingChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean isLoading) {
    }

    /**
     * The IOException is dropped: a load error forwarded here is neither logged nor rethrown,
     * whatever wasCanceled says.
     */
    public static void onLoadError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean wasCanceled) {
    }

    /**
     * The codec and sink error variants likewise drop their Exception without reporting it
     * anywhere.
     */
    public static void onAudioCodecError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Exception exception) {
    }

    /**
     * Both decoder timing values are in milliseconds and are discarded, as are the video decoder's
     * in onVideoDecoderInitialized.
     */
    public static void onAudioDecoderInitialized(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public static void onAudioDecoderReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName) {
    }

    public static void onAudioInputFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    public static void onAudioSessionIdChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int audioSessionId) {
    }

    public static void onAudioSinkError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
    }

    /**
     * A change in the player's available commands triggers nothing here.
     */
    public static void onAvailableCommandsChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Player.Commands commands) {
    }

    public static void onDownstreamFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    /**
     * The only method without an EventTime: it takes the Player and an Events batch, matching the
     * listener's batched callback, and uses neither.
     */
    public static void onEvents(AnalyticsListener listener, Player player, AnalyticsListener.Events events) {
    }

    public static void onLoadCompleted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    /**
     * The DRM session state is not compared with any value.
     */
    public static void onDrmSessionAcquired(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int state) {
    }

    public static void onMaxSeekToPreviousPositionChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {
    }

    /**
     * The transition reason is ignored, so every kind of item change looks the same.
     */
    public static void onMediaItemTransition(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
    }

    public static void onLoadCanceled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void onMediaMetadataChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
    }

    public static void onPlaylistMetadataChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaMetadata playlistMetadata) {
    }

    /**
     * Neither position is read, so a seek and an automatic transition are not told apart here.
     */
    public static void onPositionDiscontinuity(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int oldReason) {
    }

    /**
     * output is an Object, as in the listener; it is not cast or inspected.
     */
    public static void onRenderedFirstFrame(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
    }

    public static void onSeekBackIncrementChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {
    }

    public static void onSeekForwardIncrementChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {
    }

    /**
     * TracksInfo is not examined, so track changes leave no trace.
     */
    public static void onTracksInfoChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, TracksInfo tracksInfo) {
    }

    public static void onUpstreamDiscarded(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    public static void onVideoCodecError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Exception videoCodecError) {
    }

    public static void onVideoDecoderInitialized(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public static void onVideoDecoderReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName) {
    }

    public static void onVideoInputFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    /**
     * Video size changes are ignored; a listener callback with no method in this class has to be
     * handled in the listener itself.
     */
    public static void onVideoSizeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
    }
}
