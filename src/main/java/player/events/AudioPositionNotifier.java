/*
 * Runnable that tells the audio listener playback is advancing, passing the position captured at
 * construction.
 */
package player.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class AudioPositionNotifier implements Runnable {
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    /**
     * This is fixed when the runnable is created, so the listener gets that value and not the
     * position at run time.
     */
    public final long positionUs;

    public AudioPositionNotifier(AudioRendererEventListener.EventDispatcher eventDispatcher, long positionUs) {
        this.dispatcher = eventDispatcher;
        this.positionUs = positionUs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dispatcher.listener.onAudioPositionAdvancing(this.positionUs);
    }
}
