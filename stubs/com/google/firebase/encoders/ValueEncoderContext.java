// Stand-in for Firebase encoders' ValueEncoderContext: the sink a ValueEncoder writes its value to.
package com.google.firebase.encoders;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext add(String value) throws IOException;

    ValueEncoderContext add(boolean value) throws IOException;
}
