// Stand-in for Firebase encoders' ValueEncoder: writes one value into a ValueEncoderContext.
package com.google.firebase.encoders;

public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
