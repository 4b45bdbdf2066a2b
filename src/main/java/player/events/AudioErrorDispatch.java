/*
 * Runnable that forwards one exception to the audio listener, reporting it as a codec error for
 * type 0 and as a sink error for any other type.
 */
package player.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class AudioErrorDispatch implements Runnable {
    public final int type;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final Exception error;

    public AudioErrorDispatch(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception error, int type) {
        this.type = type;
        this.dispatcher = eventDispatcher;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // Nothing here catches what the listener throws, so it reaches whoever runs the
                // runnable.
                this.dispatcher.listener.onAudioCodecError(this.error);
                return;
            default:
                this.dispatcher.listener.onAudioSinkError(this.error);
                return;
        }
    }
}
