/*
 * Turns one deferred action into a Runnable, so a single class can be queued on handlers and
 * executors for many unrelated callbacks. Each constructor stores its two arguments in first and
 * second and sets kind; run() switches on kind, casts the pair back and performs that one action.
 * The actions include finishing a scheduled job, applying a batched playback-info update,
 * delivering a player message, renderer and network-type listener calls, DRM session
 * preacquisition, completing a codec flush, taking in a seek map, reloading an HLS playlist,
 * component injection, event handling, Sentry integration hooks, and centring a map on a speed
 * test result.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Looper;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.ExoPlayerImplInternal;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.PlaylistTimeline;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.mediacodec.AsynchronousMediaCodecCallback;
import com.google.android.exoplayer2.source.ProgressiveMediaPeriod;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.model.LatLng;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.LazySet;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import io.sentry.IHub;
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration;
import io.sentry.SentryOptions;
import io.sentry.ShutdownHookIntegration;
import io.sentry.android.core.AppLifecycleIntegration;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.result.SpeedTestResult;
import speedtest.MapFragment;

import app.videotest.NetworkTypeMonitor;

import providers.EmptyProvider;

import speedtest.MapController;

public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(). The constructors use 0 to 19, and run() sends 19, along with
     * any value it does not list, to the map branch.
     */
    public final int kind;
    /**
     * first and second hold the constructor's two arguments in parameter order; their real types
     * depend on kind.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        int networkType;
        long discontinuityPositionUs;
        // reportDiscontinuity is case 1's discontinuity flag, where nonzero means report it.
        // shouldReleasePreacquiredSessionsBeforeRetrying is always false and is passed to
        // acquireSession in case 4.
        int reportDiscontinuity = 1;
        final boolean shouldReleasePreacquiredSessionsBeforeRetrying = false;
        switch (kind) {
            // Calling jobFinished with false reports the JobScheduler job as done and asks the
            // system not to reschedule it.
            case 0:
                ((JobInfoSchedulerService) first).jobFinished((JobParameters) second, false);
                return;

            case 1:
                /*
                ExoPlayer
                 */
                ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) first;
                // Playback-info updates are batched by acknowledgements: pendingOperationAcks
                // counts the operations not yet acknowledged, and the update's state is applied
                // only once that count returns to zero.
                ExoPlayerImplInternal.PlaybackInfoUpdate playbackInfoUpdate = (ExoPlayerImplInternal.PlaybackInfoUpdate) second;
                // Example: with 2 acks pending, an update carrying 1 leaves 1 and changes only the
                // latched fields below; a second update carrying 1 brings the count to 0 and
                // applies its playbackInfo.
                exoPlayerImpl.pendingOperationAcks -= playbackInfoUpdate.operationAcks;
                // A discontinuity stays latched until the batch is applied, and a later update's
                // reason overwrites an earlier one.
                if (playbackInfoUpdate.positionDiscontinuity) {
                    exoPlayerImpl.pendingDiscontinuityReason = playbackInfoUpdate.discontinuityReason;
                    exoPlayerImpl.pendingDiscontinuity = true;
                }
                // The play-when-ready reason is likewise kept in the player until the batch is
                // applied.
                if (playbackInfoUpdate.hasPlayWhenReadyChangeReason) {
                    exoPlayerImpl.pendingPlayWhenReadyChangeReason = playbackInfoUpdate.playWhenReadyChangeReason;
                }
                if (exoPlayerImpl.pendingOperationAcks == 0) {
                    Timeline newTimeline = playbackInfoUpdate.playbackInfo.timeline;
                    // When the timeline goes from non-empty to empty, the masked position is
                    // dropped: the masking index returns to -1 and the position to 0.
                    if (!exoPlayerImpl.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        exoPlayerImpl.maskingWindowIndex = -1;
                        exoPlayerImpl.maskingWindowPositionMs = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        // The new timeline is read as a PlaylistTimeline whose child timelines
                        // pair one-to-one with mediaSourceHolderSnapshots. checkState throws
                        // IllegalStateException if the counts differ, before any snapshot is
                        // changed.
                        List<Timeline> list = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);
                        Assertions.checkState(list.size() == exoPlayerImpl.mediaSourceHolderSnapshots.size());
                        for (int i3 = 0; i3 < list.size(); i3++) {
                            exoPlayerImpl.mediaSourceHolderSnapshots.get(i3).timeline = list.get(i3);
                        }
                    }
                    if (exoPlayerImpl.pendingDiscontinuity) {
                        // No discontinuity is reported when the period is unchanged and the
                        // discontinuity starts exactly at the current position.
                        if (playbackInfoUpdate.playbackInfo.periodId.equals(exoPlayerImpl.playbackInfo.periodId)) {
                            if (playbackInfoUpdate.playbackInfo.discontinuityStartPositionUs == exoPlayerImpl.playbackInfo.positionUs) {
                                reportDiscontinuity = 0;
                            }
                        }
                        if (reportDiscontinuity != 0) {
                            // With an empty timeline or an ad period, the start position is used
                            // as is; otherwise it is converted from period time to window time.
                            if (newTimeline.isEmpty() || playbackInfoUpdate.playbackInfo.periodId.isAd()) {
                                discontinuityPositionUs = playbackInfoUpdate.playbackInfo.discontinuityStartPositionUs;
                            } else {
                                discontinuityPositionUs = exoPlayerImpl.periodPositionUsToWindowPositionUs(newTimeline, playbackInfoUpdate.playbackInfo.periodId, playbackInfoUpdate.playbackInfo.discontinuityStartPositionUs);
                            }
                        } else {
                            // A suppressed or absent discontinuity carries C.TIME_UNSET as its
                            // position.
                            discontinuityPositionUs = C.TIME_UNSET;
                        }
                    } else {
                        reportDiscontinuity = 0;
                        discontinuityPositionUs = C.TIME_UNSET;
                    }
                    // The latch is cleared on every applied batch, so a latched discontinuity is
                    // reported at most once.
                    exoPlayerImpl.pendingDiscontinuity = false;
                    // The int flag becomes the boolean argument; pendingDiscontinuityReason is
                    // passed even when nothing is reported.
                    exoPlayerImpl.updatePlaybackInfo(playbackInfoUpdate.playbackInfo, 1, exoPlayerImpl.pendingPlayWhenReadyChangeReason, false, reportDiscontinuity != 0, exoPlayerImpl.pendingDiscontinuityReason, discontinuityPositionUs, -1);
                    return;
                }
                // With acks still outstanding, this update's playbackInfo is not applied and only
                // the latched fields remain.
                return;

            case 2:
                /*
                ExoPlayerImplInternal
                 */
                ExoPlayerImplInternal exoPlayerImplInternal = (ExoPlayerImplInternal) first;
                PlayerMessage playerMessage = (PlayerMessage) second;
                Objects.requireNonNull(exoPlayerImplInternal);
                try {
                    // run() cannot throw a checked exception, so an ExoPlaybackException from
                    // delivery is logged and then rethrown, wrapped in a RuntimeException, on
                    // whatever thread runs this task.
                    exoPlayerImplInternal.deliverMessage(playerMessage);
                    return;
                } catch (ExoPlaybackException e) {
                    Log.appendThrowableString("Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }

            case 3:
                /*
                AudioRendererEventListener
                 */
                AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher) first;
                // second is the released decoder's name, passed straight to the listener.
                eventDispatcher.listener.onAudioDecoderReleased((String) second);
                return;

            case 4:
                /*
                DefaultDrmSessionManager.PreacquiredSessionReference
                 */
                DefaultDrmSessionManager.PreacquiredSessionReference preacquiredSessionReference = (DefaultDrmSessionManager.PreacquiredSessionReference) first;
                Format value = (Format) second;
                DefaultDrmSessionManager defaultDrmSessionManager = preacquiredSessionReference.this$0;
                // A session is preacquired only while the manager has outstanding prepare calls
                // and this reference has not been released; otherwise the task does nothing.
                if (defaultDrmSessionManager.prepareCallsCount != 0 && !preacquiredSessionReference.isReleased) {
                    Looper looper = defaultDrmSessionManager.playbackLooper;
                    // The playback looper must already be set; requireNonNull throws otherwise.
                    Objects.requireNonNull(looper);
                    preacquiredSessionReference.session = defaultDrmSessionManager.acquireSession(looper, preacquiredSessionReference.eventDispatcher, value, shouldReleasePreacquiredSessionsBeforeRetrying);
                    // After acquiring, the reference is added to its manager's
                    // preacquiredSessionReferences.
                    preacquiredSessionReference.this$0.preacquiredSessionReferences.add(preacquiredSessionReference);
                }
                return;

            case 5:
                /*
                AsynchronousMediaCodecCallback
                 */
                AsynchronousMediaCodecCallback asynchronousMediaCodecCallback = (AsynchronousMediaCodecCallback) first;
                MediaCodec mediaCodec = (MediaCodec) second;
                // All flush bookkeeping runs under the callback's lock, and a callback that is
                // already shut down ignores the task.
                synchronized (asynchronousMediaCodecCallback.lock) {
                    if (!asynchronousMediaCodecCallback.shutDown) {
                        // Each task consumes one pending flush. Example: a count of 2 becomes 1
                        // and nothing else happens; 1 becomes 0 and the flush completes; 0 becomes
                        // -1 and an IllegalStateException is recorded instead.
                        long pendingFlushCount = asynchronousMediaCodecCallback.pendingFlushCount - 1;
                        asynchronousMediaCodecCallback.pendingFlushCount = pendingFlushCount;
                        if (pendingFlushCount <= 0) {
                            if (pendingFlushCount < 0) {
                                asynchronousMediaCodecCallback.setInternalException(new IllegalStateException());
                            } else {
                                // Completion resets internal state through flushInternal, then
                                // restarts the codec if one was given.
                                asynchronousMediaCodecCallback.flushInternal();
                                if (mediaCodec != null) {
                                    try {
                                        mediaCodec.start();
                                    } catch (IllegalStateException e2) {
                                        asynchronousMediaCodecCallback.setInternalException(e2);
                                    } catch (Exception e3) {
                                        asynchronousMediaCodecCallback.setInternalException(new IllegalStateException(e3));
                                    }
                                }
                            }
                        }
                    }
                }
                return;

            case 6:
                /*
                ProgressiveMediaPeriod
                 */
                ProgressiveMediaPeriod progressiveMediaPeriod = (ProgressiveMediaPeriod) first;
                SeekMap seekMap = (SeekMap) second;
                // When ICY headers are present, the stream is treated as unseekable with unknown
                // duration, yet durationUs below still comes from the original seek map.
                progressiveMediaPeriod.seekMap = progressiveMediaPeriod.icyHeaders == null ? seekMap : new SeekMap.Unseekable(C.TIME_UNSET, 0);
                progressiveMediaPeriod.durationUs = seekMap.getDurationUs();
                // A stream counts as live only when its content length is unknown (-1) and the
                // seek map has no duration.
                progressiveMediaPeriod.isLive = progressiveMediaPeriod.length == -1 && seekMap.getDurationUs() == C.TIME_UNSET;
                // The source is then told the duration, liveness and seekability; seekability is
                // read from the original seek map even when an unseekable one replaced it.
                progressiveMediaPeriod.dataType = progressiveMediaPeriod.isLive ? 7 : 1;
                ((ProgressiveMediaSource) progressiveMediaPeriod.listener).onSourceInfoRefreshed(progressiveMediaPeriod.durationUs, seekMap.isSeekable(), progressiveMediaPeriod.isLive);
                // Preparation is attempted only while unprepared; a period already prepared just
                // receives the refreshed values.
                if (!progressiveMediaPeriod.prepared) {
                    progressiveMediaPeriod.maybeFinishPrepare();
                }
                return;

            case 7:
                /*
                DefaultHlsPlaylistTracker.MediaPlaylistBundle
                 */
                DefaultHlsPlaylistTracker.MediaPlaylistBundle mediaPlaylistBundle = (DefaultHlsPlaylistTracker.MediaPlaylistBundle) first;
                Uri uri = (Uri) second;
                // The pending flag is cleared before loading, so the bundle no longer reports a
                // waiting load once this delayed request runs.
                mediaPlaylistBundle.loadPending = false;
                mediaPlaylistBundle.loadPlaylistImmediately(uri);
                return;

            case 8:
                /*
                NetworkTypeObserver
                 */
                NetworkTypeObserver networkTypeObserver = (NetworkTypeObserver) first;
                NetworkTypeObserver.Listener listener = (NetworkTypeObserver.Listener) second;
                // The type is read under networkTypeLock, and the listener is called after the
                // lock is released, so listener code never runs while holding it.
                synchronized (networkTypeObserver.networkTypeLock) {
                    networkType = networkTypeObserver.networkType;
                }
                listener.onNetworkTypeChanged(networkType);
                return;

            // Cases 9 to 11 forward the stored value to the video listener: the size, the released
            // decoder's name, or the codec error.
            case 9:
                VideoRendererEventListener.EventDispatcher eventDispatcher2 = (VideoRendererEventListener.EventDispatcher) first;
                eventDispatcher2.listener.onVideoSizeChanged((VideoSize) second);
                return;

            case 10:
                /*
                VideoRendererEventListener
                 */
                VideoRendererEventListener.EventDispatcher eventDispatcher3 = (VideoRendererEventListener.EventDispatcher) first;
                eventDispatcher3.listener.onVideoDecoderReleased((String) second);
                return;

            case 11:
                /*
                VideoRendererEventListener
                 */
                VideoRendererEventListener.EventDispatcher eventDispatcher4 = (VideoRendererEventListener.EventDispatcher) first;
                eventDispatcher4.listener.onVideoCodecError((Exception) second);
                return;

            case 12:
                /*
                OptionalProvider
                 */
                OptionalProvider optionalProvider = (OptionalProvider) first;
                Provider provider = (Provider) second;
                int i4 = ComponentRuntime.a;
                // Only the first provide succeeds, because it needs the delegate to still be
                // EmptyProvider.INSTANCE; any later call throws IllegalStateException.
                if (optionalProvider.delegate == EmptyProvider.INSTANCE) {
                    Deferred.DeferredHandler deferredHandler;
                    // The handler and delegate are swapped under the provider's lock, and the
                    // handler then runs, after the lock is released, with the newly provided
                    // provider.
                    synchronized (optionalProvider) {
                        deferredHandler = optionalProvider.handler;
                        optionalProvider.handler = null;
                        optionalProvider.delegate = provider;
                    }
                    deferredHandler.handle(provider);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");

            case 13:
                /*
                LazySet
                 */
                LazySet lSet = (LazySet) first;
                Provider provider2 = (Provider) second;
                int i5 = ComponentRuntime.a;
                // Under the set's lock, a provider that arrives before the set is built is queued;
                // once the set exists, get() is called at once and the result is added.
                synchronized (lSet) {
                    if (lSet.actualSet == null) {
                        lSet.providers.add(provider2);
                    } else {
                        lSet.actualSet.add(provider2.get());
                    }
                }
                return;

            // The entry's key is the handler and its value is not read here; the event is passed
            // on unchanged.
            case 14:
                /*
                EventHandler
                 */
                Map.Entry entry = (Map.Entry) first;
                ((EventHandler) entry.getKey()).handle((Event) second);
                return;

            case 15:
                NetworkTypeMonitor networkTypeMonitor = (NetworkTypeMonitor) first;
                NetworkTypeMonitor.NetworkTypeListener networkTypeListener = (NetworkTypeMonitor.NetworkTypeListener) second;
                // The network type is read when the task runs, not when it was created.
                networkTypeListener.onNetworkTypeChanged(networkTypeMonitor.getNetworkType());
                return;

            // Cases 16 to 18 pass the stored pair to static methods of Sentry integration classes,
            // in constructor order.
            case 16:
                /*
                SendCachedEnvelopeFireAndForgetIntegration
                 */
                SendCachedEnvelopeFireAndForgetIntegration.a((SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget) first, (SentryOptions) second);
                return;

            case 17:
                ShutdownHookIntegration.p((IHub) first, (SentryOptions) second);
                return;

            case 18:
                AppLifecycleIntegration.q((AppLifecycleIntegration) first, (IHub) second);
                return;

            // Centres the map on a stored speed test result. A null result, a location where both
            // coordinates are exactly 0, or a map that is not yet available leaves the camera
            // unchanged.
            default:
                /*
                MapFragment
                 */
                MapFragment mapFragment = (MapFragment) first;
                SpeedTestResult result = (SpeedTestResult) second;
                Objects.requireNonNull(mapFragment);
                if (result != null) {
                    MapController mapHelper = mapFragment.mapController;
                    Objects.requireNonNull(mapHelper);
                    // Only the pair (0, 0) is skipped, so a latitude of 0 with a longitude of 10
                    // still moves the camera.
                    if (result.latitude != 0 || result.longitude != 0) {
                        if (mapHelper.map != null) {
                            // The centre is placed 0.0012 degrees of latitude north of the result,
                            // at zoom level 12; for example, a result at latitude 50.0 centres at
                            // 50.0012.
                            CameraUpdate position = CameraUpdateFactory.newLatLngZoom(new LatLng(result.latitude + 0.0012, result.longitude), 12);
                            mapHelper.map.moveCamera(position);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public DispatchTask(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters) {
        this.kind = 0;
        this.first = jobInfoSchedulerService;
        this.second = jobParameters;
    }

    public DispatchTask(ExoPlayerImpl exoPlayerImpl, ExoPlayerImplInternal.PlaybackInfoUpdate playbackInfoUpdate) {
        this.kind = 1;
        this.first = exoPlayerImpl;
        this.second = playbackInfoUpdate;
    }

    public DispatchTask(ExoPlayerImplInternal exoPlayerImplInternal, PlayerMessage playerMessage) {
        this.kind = 2;
        this.first = exoPlayerImplInternal;
        this.second = playerMessage;
    }

    public DispatchTask(AudioRendererEventListener.EventDispatcher eventDispatcher, String str) {
        this.kind = 3;
        this.first = eventDispatcher;
        this.second = str;
    }

    public DispatchTask(DefaultDrmSessionManager.PreacquiredSessionReference preacquiredSessionReference, Format format) {
        this.kind = 4;
        this.first = preacquiredSessionReference;
        this.second = format;
    }

    public DispatchTask(AsynchronousMediaCodecCallback asynchronousMediaCodecCallback, MediaCodec mediaCodec) {
        this.kind = 5;
        this.first = asynchronousMediaCodecCallback;
        this.second = mediaCodec;
    }

    public DispatchTask(ProgressiveMediaPeriod progressiveMediaPeriod, SeekMap seekMap) {
        this.kind = 6;
        this.first = progressiveMediaPeriod;
        this.second = seekMap;
    }

    public DispatchTask(DefaultHlsPlaylistTracker.MediaPlaylistBundle mediaPlaylistBundle, Uri uri) {
        this.kind = 7;
        this.first = mediaPlaylistBundle;
        this.second = uri;
    }

    public DispatchTask(NetworkTypeObserver networkTypeObserver, NetworkTypeObserver.Listener listener) {
        this.kind = 8;
        this.first = networkTypeObserver;
        this.second = listener;
    }

    public DispatchTask(VideoRendererEventListener.EventDispatcher eventDispatcher, VideoSize videoSize) {
        this.kind = 9;
        this.first = eventDispatcher;
        this.second = videoSize;
    }

    /**
     * Overloads that share an EventDispatcher are chosen by the type of second: VideoSize gives 9,
     * String gives 10 and Exception gives 11. Passing a bare null as second would not compile,
     * because no overload is most specific.
     */
    public DispatchTask(VideoRendererEventListener.EventDispatcher eventDispatcher, Exception exc) {
        this.kind = 11;
        this.first = eventDispatcher;
        this.second = exc;
    }

    public DispatchTask(VideoRendererEventListener.EventDispatcher eventDispatcher, String str) {
        this.kind = 10;
        this.first = eventDispatcher;
        this.second = str;
    }

    public DispatchTask(LazySet lSet, Provider provider) {
        this.kind = 13;
        this.first = lSet;
        this.second = provider;
    }

    /**
     * OptionalProvider gets 12 and LazySet gets 13; both take the incoming Provider as second.
     */
    public DispatchTask(OptionalProvider optionalProvider, Provider provider) {
        this.kind = 12;
        this.first = optionalProvider;
        this.second = provider;
    }

    public DispatchTask(IHub iHub, SentryOptions sentryOptions) {
        this.kind = 17;
        this.first = iHub;
        this.second = sentryOptions;
    }

    public DispatchTask(SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget sendFireAndForget, SentryOptions sentryOptions) {
        this.kind = 16;
        this.first = sendFireAndForget;
        this.second = sentryOptions;
    }

    public DispatchTask(AppLifecycleIntegration appLifecycleIntegration, IHub iHub) {
        this.kind = 18;
        this.first = appLifecycleIntegration;
        this.second = iHub;
    }

    public DispatchTask(Map.Entry entry, Event event) {
        this.kind = 14;
        this.first = entry;
        this.second = event;
    }

    public DispatchTask(NetworkTypeMonitor networkTypeMonitor, NetworkTypeMonitor.NetworkTypeListener networkTypeListener) {
        this.kind = 15;
        this.first = networkTypeMonitor;
        this.second = networkTypeListener;
    }

    public DispatchTask(MapFragment mapFragment, SpeedTestResult speedTestResult) {
        this.kind = 19;
        this.first = mapFragment;
        this.second = speedTestResult;
    }
}
