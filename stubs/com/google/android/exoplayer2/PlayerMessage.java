// Stand-in for ExoPlayer's PlayerMessage: a message of a type and payload for a target, delivered
// once on the target's thread.
package com.google.android.exoplayer2;

public final class PlayerMessage {
    private final Target target;
    private final int type;
    private final Object payload;
    private boolean isProcessed;

    public PlayerMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    public Target getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Takes no delivered flag and wakes no waiters, unlike the library's markAsProcessed(boolean).
     */
    public synchronized void markAsProcessed() {
        isProcessed = true;
    }

    public synchronized boolean isProcessed() {
        return isProcessed;
    }

    public interface Target {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }
}
