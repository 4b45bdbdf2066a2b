/*
 * Keeps at most one ExoPlayer at a time. start releases the previous player through reset, then
 * builds a new one whose media source factory reads through the given data source factory,
 * attaches the listeners and begins preparing. All three methods lock the controller, so a
 * position read or a reset never sees a player that start has only half set up.
 */
package app.videotest;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Owns the player of a video test: makes it, starts it on a media link and frees it. Called on the
 * main thread, where the player calls its listeners back.
 */
public class PlaybackController {

    private final Context context;
    private final DataSource.Factory dataSourceFactory;
    /**
     * Null before the first start and after reset; assigned only once the new player has been
     * prepared.
     */
    private ExoPlayer player;

    public PlaybackController(Context context, DataSource.Factory dataSourceFactory) {
        this.context = context;
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Frees any earlier player, then makes a new one that plays {@code mediaUrl} as soon as it can.
     * {@code analyticsListener} may be null.
     */
    public synchronized void start(String mediaUrl, Player.Listener listener, AnalyticsListener analyticsListener) {
        // Releasing first means two players never exist at once.
        reset();
        ExoPlayer newPlayer = new ExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                .build();
        newPlayer.addListener(listener);
        if (analyticsListener != null) {
            newPlayer.addAnalyticsListener(analyticsListener);
        }
        newPlayer.setMediaItem(MediaItem.fromUri(mediaUrl));
        newPlayer.setPlayWhenReady(true);
        newPlayer.prepare();
        // Assigned last, so getCurrentPosition only reads a player whose listeners and media are
        // already in place.
        player = newPlayer;
    }

    /** The playback position of the current player, in ms; 0 when there is none. */
    public synchronized long getCurrentPosition() {
        return player == null ? 0L : player.getCurrentPosition();
    }

    /** Stops and frees the current player, if there is one. */
    public synchronized void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
