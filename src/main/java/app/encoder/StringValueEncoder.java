/*
 * A Firebase value encoder that adds a String value to the encoding context unchanged. A
 * non-String value throws ClassCastException before anything is written.
 */
package app.encoder;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class StringValueEncoder implements ValueEncoder {
    public static final StringValueEncoder INSTANCE = new StringValueEncoder();

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        String string = (String) value;
        ValueEncoderContext context = (ValueEncoderContext) encoderContext;
        context.add(string);
    }

}
