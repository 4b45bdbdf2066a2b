// Stand-in for ExoPlayer's mediacodec.AsynchronousMediaCodecCallback: queues the buffers a codec
// reports as available, drops them on a flush, and keeps the first internal error.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.util.ArrayDeque;

public final class AsynchronousMediaCodecCallback extends MediaCodec.Callback {
    public final Object lock = new Object();
    public boolean shutDown;
    public long pendingFlushCount;
    public IllegalStateException internalException;
    public MediaCodec.CodecException mediaCodecException;
    public MediaFormat currentFormat;
    public final ArrayDeque<Integer> availableInputBuffers = new ArrayDeque<>();
    public final ArrayDeque<Integer> availableOutputBuffers = new ArrayDeque<>();

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        synchronized (lock) {
            availableInputBuffers.add(index);
        }
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        synchronized (lock) {
            // The BufferInfo is dropped here; the library queues it with the index, and first
            // queues any pending format change.
            availableOutputBuffers.add(index);
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        synchronized (lock) {
            mediaCodecException = e;
        }
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        synchronized (lock) {
            currentFormat = format;
        }
    }

    public void setInternalException(IllegalStateException e) {
        synchronized (lock) {
            internalException = e;
        }
    }

    public void flushInternal() {
        availableInputBuffers.clear();
        availableOutputBuffers.clear();
        mediaCodecException = null;
    }
}
