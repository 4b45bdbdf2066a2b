// Stand-in for ExoPlayer's SimpleExoPlayer: a player host that loads the media through its data source on a worker
// thread, moves through the player states and calls back its listeners on the application thread. It decodes and
// shows nothing, so the media's duration is not known and playback does not reach STATE_ENDED by itself.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    /** Bytes that must be loaded before playback can start. */
    private static final long READY_AFTER_BYTES = 64 * 1024;
    /** How often, in ms of loading, a bandwidth estimate is reported. */
    private static final long ESTIMATE_INTERVAL_MS = 1000;

    private final Handler handler;
    private final DataSource.Factory dataSourceFactory;
    private final CopyOnWriteArrayList<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();

    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean isPlaying;
    private long positionMs;
    private long playingSinceMs;
    private Thread loader;
    private volatile boolean released;

    public SimpleExoPlayer(Looper applicationLooper, DataSource.Factory dataSourceFactory) {
        this.handler = new Handler(applicationLooper);
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        // Only the field changes: a running load goes on with the old item, whereas the library
        // switches a prepared player to the new media at once.
        this.mediaItem = mediaItem;
        positionMs = 0L;
    }

    @Override
    public void prepare() {
        if (mediaItem == null || loader != null || released) {
            return;
        }
        setState(STATE_BUFFERING);
        final MediaItem item = mediaItem;
        loader = new Thread(() -> load(item), "player-loader");
        loader.start();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Only onIsPlayingChanged may follow; the library also reports onPlayWhenReadyChanged and
        // onPlayerStateChanged when the flag changes.
        this.playWhenReady = playWhenReady;
        updateIsPlaying();
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        return isPlaying ? positionMs + SystemClock.elapsedRealtime() - playingSinceMs : positionMs;
    }

    @Override
    public void stop() {
        if (loader != null) {
            loader.interrupt();
            loader = null;
        }
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        released = true;
        stop();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        analyticsListeners.clear();
    }

    /** Runs on the loader thread: reads the whole media, reporting progress to the application thread. */
    private void load(MediaItem item) {
        DataSource source = dataSourceFactory.createDataSource();
        byte[] buffer = new byte[16 * 1024];
        long loaded = 0L;
        boolean ready = false;
        long sampleStart = SystemClock.elapsedRealtime();
        long sampleBytes = 0L;
        try {
            source.open(item.localConfiguration.uri);
            while (!released && !Thread.currentThread().isInterrupted()) {
                int read = source.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                loaded += read;
                sampleBytes += read;
                if (!ready && loaded >= READY_AFTER_BYTES) {
                    ready = true;
                    post(() -> setState(STATE_READY));
                }
                long now = SystemClock.elapsedRealtime();
                if (now - sampleStart >= ESTIMATE_INTERVAL_MS) {
                    reportSample(now - sampleStart, sampleBytes);
                    sampleStart = now;
                    sampleBytes = 0L;
                }
            }
            if (sampleBytes > 0L) {
                reportSample(Math.max(1L, SystemClock.elapsedRealtime() - sampleStart), sampleBytes);
            }
            if (!ready && !released && !Thread.currentThread().isInterrupted()) {
                post(() -> setState(STATE_READY));
            }
        } catch (IOException e) {
            if (!released && !Thread.currentThread().isInterrupted()) {
                // Every IOException gets the network-connection code here; the library picks the
                // code from the cause, such as a bad HTTP status or a parsing failure.
                PlaybackException error = new PlaybackException(e.getMessage(), e,
                        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
                post(() -> fail(error));
            }
        } finally {
            try {
                source.close();
            } catch (IOException ignored) {
                // nothing more to read from it
            }
        }
    }

    private void post(Runnable runnable) {
        if (!released) {
            handler.post(runnable);
        }
    }

    private void reportSample(long elapsedMs, long bytes) {
        // The bitrate is this sample alone: 128000 bytes in 1000 ms gives 128000 * 8000 / 1000 =
        // 1024000 bit/s. The library instead reports its bandwidth meter's estimate built from
        // many samples.
        long bitrate = bytes * 8000L / elapsedMs;
        post(() -> {
            AnalyticsListener.EventTime eventTime = eventTime();
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onBandwidthEstimate(eventTime, (int) elapsedMs, bytes, bitrate);
            }
        });
    }

    private void setState(int newState) {
        if (released && newState != STATE_IDLE) {
            return;
        }
        state = newState;
        AnalyticsListener.EventTime eventTime = eventTime();
        for (Player.Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
            listener.onPlaybackStateChanged(newState);
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(eventTime, playWhenReady, newState);
            listener.onPlaybackStateChanged(eventTime, newState);
        }
        updateIsPlaying();
    }

    private void updateIsPlaying() {
        boolean playing = state == STATE_READY && playWhenReady;
        if (playing == isPlaying) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (playing) {
            playingSinceMs = now;
        } else {
            positionMs += now - playingSinceMs;
        }
        isPlaying = playing;
        AnalyticsListener.EventTime eventTime = eventTime();
        for (Player.Listener listener : listeners) {
            listener.onIsPlayingChanged(playing);
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onIsPlayingChanged(eventTime, playing);
        }
    }

    /**
     * Only onPlayerError is sent; the library also calls onPlayerErrorChanged.
     */
    private void fail(PlaybackException error) {
        loader = null;
        AnalyticsListener.EventTime eventTime = eventTime();
        for (Player.Listener listener : listeners) {
            listener.onPlayerError(error);
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerError(eventTime, error);
        }
        setState(STATE_IDLE);
    }

    /** The buffered duration is not known (nothing is decoded), so it reads 0. */
    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition(), 0L);
    }
}
