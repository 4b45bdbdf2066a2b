// Stand-in for Firebase encoders' ObjectEncoder: writes one object into an ObjectEncoderContext.
package com.google.firebase.encoders;

public interface ObjectEncoder<T> extends Encoder<T, ObjectEncoderContext> {
}
