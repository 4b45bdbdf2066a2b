// Stand-in for Firebase encoders' JsonDataEncoderBuilder: only its shared timestamp encoder, which
// the project's value encoders read.
package com.google.firebase.encoders.json;

public final class JsonDataEncoderBuilder {
    public static final TimestampEncoder TIMESTAMP_ENCODER = new TimestampEncoder();

    public static final class TimestampEncoder {
    }
}
