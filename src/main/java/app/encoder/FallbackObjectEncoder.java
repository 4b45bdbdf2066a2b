/*
 * A Firebase object encoder that never writes anything. Every call throws EncodingException naming
 * the value's canonical class, for example "Couldn't find encoder for type java.lang.Object". A
 * null value throws NullPointerException from getClass() instead.
 */
package app.encoder;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class FallbackObjectEncoder implements ObjectEncoder {
    public static final FallbackObjectEncoder INSTANCE = new FallbackObjectEncoder();

    @Override
    public final void encode(Object value, Object encoderContext) {
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) encoderContext;
        throw new EncodingException(new StringBuilder("Couldn't find encoder for type ")
                .append(value.getClass().getCanonicalName()).toString());
    }
}
