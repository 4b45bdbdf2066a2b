/*
 * Builds a malformed-container ParserException whose message is the message followed by the value.
 * For example, "bad size: " and 7 give "bad size: 7".
 */
package app.extractor;

import com.google.android.exoplayer2.ParserException;

public final class ParserExceptions {
    public static ParserException malformedContainerException(int capacity, String message, int value, Throwable cause) {
        return ParserException.createForMalformedContainer(new StringBuilder(capacity).append(message).append(value).toString(), cause);
    }

}
