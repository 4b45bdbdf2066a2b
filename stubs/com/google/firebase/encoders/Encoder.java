// Stand-in for Firebase encoders' Encoder: the common shape of value and object encoders.
package com.google.firebase.encoders;

import java.io.IOException;

public interface Encoder<TValue, TContext> {
    void encode(TValue value, TContext context) throws IOException;
}
