/*
 * A Firebase value encoder that writes a Boolean to the encoding context as a primitive boolean. A
 * non-Boolean value throws ClassCastException, and a null value throws NullPointerException when
 * unboxed.
 */
package app.encoder;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class BooleanValueEncoder implements ValueEncoder {
    public static final BooleanValueEncoder INSTANCE = new BooleanValueEncoder();

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        Boolean bool = (Boolean) value;
        ValueEncoderContext context = (ValueEncoderContext) encoderContext;
        context.add(bool.booleanValue());
    }

}
